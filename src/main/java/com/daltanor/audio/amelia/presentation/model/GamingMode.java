/*
 * Reads and sets the earbuds' gaming mode with opcodes 0x14 and 0x94, the setter sending a
 * one-byte flag of 1 for on and 0 for off.
 */
package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

public class GamingMode extends Commands{
    static public final byte GET_GAMING_MODE = 0x14;
    static public final byte SET_GAMING_MODE =(byte)0x94;

    int status = 0;

    public boolean isOn() {
        // Only a status of exactly 1 counts as on, and any other reply value, including 2, reads
        // as off.
        return status==1;
    }

    @Override
    public String toString() {
        return "gamingMode:"+status;
    }

    static byte[] createGamemode(){
        return new byte[]{GET_GAMING_MODE, 0x00, 0x00};
    }

    static public GamingMode getGamingModeValue(String address,RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        // Status comes from reply byte 3, copied as a signed value.
        byte  received[] = sendCommand(address,razerBleAdapter,createGamemode(),400L,3);
        GamingMode gaminMode = new GamingMode();
        gaminMode.status = received[3];
        return gaminMode;
    }
    static public boolean setGamingMode(String address, RazerBleAdapter razerBleAdapter,boolean on) throws BleDeviceTimeoutException, InterruptedException {
        byte[] received = sendCommand(address, razerBleAdapter, createGamingModeCommand(on),2000L);
        // Unlike the fit test and tutorial calls, success here is a zero reply byte 3.
        boolean result = received[3]==0;
        return result;
    }
    static byte[] createGamingModeCommand(boolean isOn) {
        return new byte[]{SET_GAMING_MODE, 0x00, 0x01, (byte) (isOn ? 1 : 0)};
    }
}
