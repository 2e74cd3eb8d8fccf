package com.daltanor.commonbluetooth.base.ble;

import android.bluetooth.BluetoothGatt;

/**
 * Connection events of RazerBleAdapter, posted on the main looper. onDisconnected gets null when
 * Bluetooth itself is turned off.
 */
public interface RazerBleConnectionListener {
    void onConnected(BluetoothGatt gatt);

    void onDisconnected(BluetoothGatt gatt);

    void onServicesDiscovered();

    void onMtuChange(BluetoothGatt gatt, int mtu);

    void onException(Exception e);

    void onLogs(String logs, boolean important);
}
