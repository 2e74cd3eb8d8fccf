/*
 * Reads a single status byte for the connected earbud with opcode 0x32 and interprets it through
 * Commands.isSet. The earbud is left when isSet reports position 1 unset, and primary when it
 * reports position 3 unset. toString gives, for example, "left role:Primary".
 */
package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

public class GRS extends Commands{
    static public final byte GET_GRS_STATUS = 0x32;
    private byte grsInfo;

    @Override
    public String toString() {
        return ""+((isLeft())?("left"):("right")) +" role:"+((isPrimary())?("Primary"):("Secondary"));
    }

    GRS(byte grsInfo){
        this.grsInfo = grsInfo;
    }
    public boolean isLeft() {
        return isLeft(grsInfo);
    }

    public boolean isPrimary() {
        return isPrimary(grsInfo);
    }
    static public GRS createGrs(byte grsInfo){
        return new GRS(grsInfo);
    }
    static byte[] createGetGrsCommand(){
        return new byte[]{GET_GRS_STATUS, 0x00, 0x00};
    }
    static public GRS getGetGrsStatus(String address,RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        byte[] received = sendCommand(address,razerBleAdapter,createGetGrsCommand());
        // The status byte is reply byte 3.
        GRS grs = new GRS(received[3]);
        return grs;
    }

    public byte getGrsInfo() {
        return grsInfo;
    }

    static public boolean isLeft(byte grsInfo){
        boolean isRight = ((isSet(grsInfo, 1))) ;
        return !isRight;
    }

    /**
     * The result is the negation of isSet, so a set position 3 means secondary.
     */
    static public boolean isPrimary(byte grsInfo){
        boolean isPrimary = (isSet(grsInfo, 3)) ;
        return !isPrimary;
    }
}
