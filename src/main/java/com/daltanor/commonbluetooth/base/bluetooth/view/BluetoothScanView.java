/*
 * Callbacks through which scanning logic reports to a screen: search start and stop, results,
 * timeouts, Bluetooth, location and permission state, and bonding and completion events.
 */
package com.daltanor.commonbluetooth.base.bluetooth.view;

import android.bluetooth.le.ScanResult;

import com.daltanor.commonbluetooth.base.BaseView;
import com.daltanor.commonbluetooth.base.bluetooth.PermissionType;

import java.util.List;

public interface BluetoothScanView extends BaseView {
    void showSearching();

    void result(List<ScanResult> scanResults);


    void permissionButtonEnable();

    void permissionButtonDisable();


    void onBluetoothNotEnabled();

    void onBluetoothUserEnabled();

    void done();


    void createdABond();

    void scanTimeOut();

    void locationNotEnabled();

    void permissionRequired(PermissionType bluetooth);

    void prerequisitComplete();


    void scanStop();

    void scanStart();
}
