/*
 * Single-count latch that a connecting thread awaits until a callback reports either a ready GATT
 * handle or an error status, which the thread then reads back.
 */
package com.daltanor.commonbluetooth.base.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import java.util.concurrent.CountDownLatch;

class ConnectionLatch extends CountDownLatch {

    private BluetoothGatt mGatt;
    /**
     * Starts as success, so reading it before any report returns GATT_SUCCESS.
     */
    int connectionStatus = BluetoothGatt.GATT_SUCCESS;
    private volatile long startTime = 0;
    private BluetoothDevice device;

    public ConnectionLatch(BluetoothDevice device) {
        super(1);
        startTime = System.currentTimeMillis();
        this.device = device;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public BluetoothGatt getGatt() {
        return mGatt;
    }

    void returnSuccessState(BluetoothGatt gatt) {
        connectionStatus = BluetoothGatt.GATT_SUCCESS;
        mGatt = gatt;
        countDown();
    }

    /**
     * Enforces at least 2000 ms between construction and release: created at t=0 and failing at
     * 500 ms, it sleeps 1500 ms; an interrupted sleep still releases the latch.
     */
    void returnFailedConncetion(int errstate) {
        connectionStatus = errstate;
        //wait to at least 2 seconds before returning.
        final long stopTime = System.currentTimeMillis();
        if (2000 > stopTime - startTime) {

            try {
                Thread.sleep(2000 - (stopTime - startTime));
            } catch (InterruptedException e) {
                e.printStackTrace();

            }

        }
        countDown();

    }

    public void keepAlive() {

    }

    public BluetoothDevice getDevice(){
        return device;
    }
}
