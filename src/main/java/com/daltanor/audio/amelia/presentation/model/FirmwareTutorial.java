/*
 * Drives the earbud gesture tutorial. Start and stop requests carry opcode 0x61 with a one-byte
 * flag, and incoming notification payloads are classified as a recognized gesture or a tutorial
 * timeout. Start and stop report success when reply byte 3 is positive. A byte of 0x80 or above is
 * negative as a signed byte, so it counts as failure.
 */
package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

public class FirmwareTutorial extends Commands{
    public enum TYPE {
        SINGLE,
        DOUBLE,
        TRIPPLE,
        LONGPRESS,
        TRIPPLE_HOLD,
        INVALID
    }
    /**
     * Needs the header 0x62, 0x02, 0x02 and a gesture code in byte 3, where codes 4 and 5 map to
     * TRIPPLE_HOLD and LONGPRESS, not in declaration order. Returns null for any other header or a
     * payload shorter than four bytes, and INVALID for an unknown code.
     */
    public static TYPE consumePayload(byte payload[]) {
        try{
            if((0xff&payload[0])==0x62 && (0xff&payload[1])==0x02&& (0xff&payload[2])==0x02){
                switch (0xff&payload[3]){
                    case 0x01:
                        return TYPE.SINGLE;
                    case 0x02:
                        return TYPE.DOUBLE;
                    case 0x03:
                        return TYPE.TRIPPLE;
                    case 0x04:
                        return TYPE.TRIPPLE_HOLD;
                    case 0x05:
                        return TYPE.LONGPRESS;
                    default:
                        return TYPE.INVALID;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Matches only the three-byte header 0xE1, 0x02, 0x01, and a shorter payload yields false.
     */
    public  static boolean tutorialTimedout(byte payload[]) {
        try{
            if((0xff&payload[0])==0xe1 && (0xff&payload[1])==0x02&& (0xff&payload[2])==0x01){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    // tutorial request 0x61 with one payload byte: start (1) / stop (0)
    static byte[]createStartTutorial (){
        return new byte[]{0x61, 0x00, 0x01, 0x01};
    }
    static byte[]createStopTutorial (){
        return new byte[]{0x61, 0x00, 0x01, 0x00};
    }
    static public boolean startTutorial(String address,RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        byte[] result = sendCommand(address, razerBleAdapter,createStartTutorial());
        return result[3]>0?true:false;
    }
    static public boolean stopTutorial(String address,RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        byte[] result = sendCommand(address, razerBleAdapter,createStopTutorial());
        return result[3]>0?true:false;
    }
}
