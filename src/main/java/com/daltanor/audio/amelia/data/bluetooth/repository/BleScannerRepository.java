/*
 * Declares a scan that returns a list of Headset objects and may throw when BLE is disabled or
 * unsupported, plus one method taking and returning nothing.
 */
package com.daltanor.audio.amelia.data.bluetooth.repository;

import com.daltanor.audio.amelia.presentation.model.Headset;
import com.daltanor.commonbluetooth.base.ble.BleNotEnabledException;
import com.daltanor.commonbluetooth.base.ble.BleNotSupportedException;

import java.util.List;

public interface BleScannerRepository {
    List<Headset> scan() throws BleNotEnabledException, BleNotSupportedException;

    void stopScanImmediatetly();
}
