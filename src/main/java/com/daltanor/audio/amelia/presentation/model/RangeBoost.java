package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

public class RangeBoost extends Commands {
    public static final byte GET_RANGE_BOOSTER_STATUS = 0x26;
    /**
     * The set opcode is the get opcode with the high bit set: 0x26 | 0x80 = 0xA6.
     */
    public static final byte SET_RANGE_BOOSTER_STATUS = (byte) 0xA6;

    /**
     * Only the value 1 counts as on in isOn().
     */
    int status = 0;

    @Override
    public String toString() {
        return "rangeBoosterStatus:" + status;
    }

    public boolean isOn() {
        return status == 1;
    }


    static byte[] createGetRangeBoosterStatusCommand() {
        byte[] command = {GET_RANGE_BOOSTER_STATUS, /*subcommand*/ 0x00, /*length to follow*/ 0x00};
        return command;
    }

    /**
     * get the value of range boost is on or off
     * @return range boost status, status 1: on, 0: off
     */
    public static RangeBoost getRangeBoostValue(String address,RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        // Uses the overload with extra arguments 400L and 2, unlike the plain sendCommand calls in
        // the other commands.
        byte[] response = sendCommand(address, adapter, createGetRangeBoosterStatusCommand(),400L,2);

        RangeBoost rangeBoost = new RangeBoost();
        // The status byte is stored signed, so any value other than 1 reads as off.
        rangeBoost.status = response[3];
        return rangeBoost;
    }


    /**
     * set the value of range boost is enable or disable
     * @param SwitchValue -> true: on, false: off
     */
    public static boolean setRangeBoosterStatus(String address, RazerBleAdapter adapter,boolean SwitchValue) throws BleDeviceTimeoutException, InterruptedException {
        // Passes 2000L to sendCommand, unlike the 400L used by the get request.
        byte[] response = sendCommand(address, adapter, createSetRangeBoosterStatus(SwitchValue),2000L);
        // A status byte of 0 in the reply means the set was acknowledged.
        return response[3] == 0;
    }

    static byte[] createSetRangeBoosterStatus(boolean SwitchValue){
        // The length byte 1 announces the single on/off byte, 1 for on and 0 for off.
        byte[] command = {SET_RANGE_BOOSTER_STATUS, 0x00/*subcommand*/, 0x01/*one byte payload to follow*/, (byte)(SwitchValue?1:0)};
        return command;
    }



}
