package com.daltanor.commonbluetooth.base.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Notifications and reads of RazerBleAdapter, posted on the main looper.
 */
public interface RazerBleDataListener {
    void onCharacteristicNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data);

    void onCharacteristicRead(BluetoothGatt gatt, byte[] data);
}
