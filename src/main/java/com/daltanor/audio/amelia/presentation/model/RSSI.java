package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

/**
 *  Get the RSSI value
 *  | Command      |SUBCMD|LEN   |  RSSI values
 |01 byte(0x33)	|1 byte	|1byte  |1 Byte each

 */

public class RSSI extends Commands {

    static final byte GET_RSSI = 0x33;


    /**
     * create command to get rssi value
     */
    static byte[] createGetRssiCommand() {
        // The length byte is 0, so the request carries no payload.
        byte[] command = {GET_RSSI, /*subcommand*/ 0x00, /*length to follow*/ 0x00};
        return command;
    }

    /**
     * The first 3 bytes are header. A 7-byte reply yields four values and any other length yields
     * two. Each byte maps into -256..-1, for example 0xC4 gives 196 - 256 = -60.
     */
    static int[] extractRssiInfo(byte[] response) {
        if (response.length == 7) {
            return new int[]{(response[3] & 0xff)-256, (response[4] & 0xff)-256, (response[5] & 0xff)-256, (response[6] & 0xff)-256
            };
        } else {
            return new int[]{(response[3] & 0xff)-256, (response[4] & 0xff)-256};
        }

    }

    /**
     * get rssi value
     */
    public static int[] getRssi(String address,RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        byte[] response = sendCommand(address, adapter, createGetRssiCommand());
        return extractRssiInfo(response);
    }




}
