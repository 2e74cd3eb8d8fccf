/*
 * Holds left and right battery levels read from a headset. getBatteryLevels sends a three-byte
 * status request through Commands.sendCommand and unpacks response bytes 3 and 4 into a new
 * instance. update refreshes an existing instance using the same request.
 */
package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

public class Battery extends Commands {
    static final byte GET_BATTERY_STATUS = 33;
    public int leftBattery;
    public int rightBattery;

    @Override
    public String toString() {
        return " Battery left:" + this.leftBattery + " right:" + this.rightBattery;
    }

    static int[] extractBatteryInformation(byte[] response) {
        // Masking with 255 turns each signed byte into 0..255, so a byte of -1 reads as 255. The
        // response needs at least five bytes, or this throws ArrayIndexOutOfBoundsException.
        return new int[]{response[3] & 255, response[4] & 255};
    }

    static byte[] createGetBatteryCommand() {
        return new byte[]{GET_BATTERY_STATUS, 0, 0};
    }

    /**
     * The levels come from the response of one synchronous send; a timeout or interruption
     * propagates to the caller, and no instance is returned.
     */
    public static Battery getBatteryLevels(String address, RazerBleAdapter ble) throws BleDeviceTimeoutException, InterruptedException {
        Battery battery = new Battery();
        int[] levels = extractBatteryInformation(sendCommand(address, ble, createGetBatteryCommand()));
        battery.leftBattery = levels[1];
        battery.rightBattery = levels[0];
        return battery;
    }

    /**
     * Overwrites both fields with the new reading. If the read fails, both fields keep their
     * previous values.
     */
    public void update(String address, RazerBleAdapter ble) {
        // Timeouts, interruptions and runtime errors such as a too-short response are printed and
        // then swallowed, so update never reports a failure to its caller.
        try {
            Battery battery = getBatteryLevels(address, ble);
            this.leftBattery = battery.leftBattery;
            this.rightBattery = battery.rightBattery;
        } catch (BleDeviceTimeoutException e) {
            e.printStackTrace();
        } catch (InterruptedException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public int getLeftBattery() {
        return this.leftBattery;
    }

    public int getRightBattery() {
        return this.rightBattery;
    }
}
