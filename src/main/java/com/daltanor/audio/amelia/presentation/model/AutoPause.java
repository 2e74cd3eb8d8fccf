/*
 * Reads and writes the auto-pause flag over BLE. Each helper builds a three-byte command of
 * opcode, zero and value, sends it through Commands.sendCommand, and inspects byte 3 of the
 * response. An AutoPause instance only carries the reported flag.
 */
package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

public class AutoPause extends Commands {
    static byte AUTO_PAUSE_OFF = 0;
    static byte AUTO_PAUSE_ON = -1;
    static byte GET_AUTO_PAUSE = 34;
    static byte SET_AUTO_PAUSE = -94;
    private boolean on;

    AutoPause(boolean on) {
        this.on = on;
    }

    static byte[] createGetAutopauseCommand() {
        return new byte[]{GET_AUTO_PAUSE, 0, 0};
    }

    static byte[] createSetAutoPauseCommand(boolean on) {
        return new byte[]{SET_AUTO_PAUSE, 0, on ? AUTO_PAUSE_ON : AUTO_PAUSE_OFF};
    }

    public static AutoPause getAutoPause(String address, RazerBleAdapter ble) throws BleDeviceTimeoutException, InterruptedException {
        // The flag is on only when response byte 3 equals AUTO_PAUSE_ON; any other value reads as
        // off. A response shorter than four bytes throws ArrayIndexOutOfBoundsException.
        return new AutoPause(sendCommand(address, ble, createGetAutopauseCommand())[3] == AUTO_PAUSE_ON);
    }

    public static boolean setAutoPause(String address, RazerBleAdapter ble, boolean on) throws BleDeviceTimeoutException, InterruptedException {
        // Returns true when byte 3 equals zero, the value Commands names STATUS_SUCCESS.
        return sendCommand(address, ble, createSetAutoPauseCommand(on))[3] == 0;
    }

    public boolean isOn() {
        return this.on;
    }
}
