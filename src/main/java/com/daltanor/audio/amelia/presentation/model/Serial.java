/*
 * Reads a device's serial string and edition id by sending three-byte request frames and skipping
 * the first three bytes of each response.
 */
package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class Serial extends Commands {

    public static final byte GET_SERIAL = (byte) 0x00;
    public static final byte GET_EDITION = (byte) 0x01;

    static byte[] createGetSerialCommand() {
        return new byte[]{GET_SERIAL, /*subcommand*/ 0x00, /*length to follow*/ 0x00};
    }
    static byte[] createGetEditionCommand() {
        return new byte[]{GET_EDITION, /*subcommand*/ 0x00, /*length to follow*/ 0x00};
    }

    public static String getSerial(String address,RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        byte[] response = sendCommand(address, adapter, createGetSerialCommand());
        // Everything after those three bytes is the serial; new String decodes it with the
        // platform default charset.
        byte[] array = Arrays.copyOfRange(response, 3, response.length);
        return new String(array);
    }

    /**
     * Reads the edition id as a big-endian short from the response payload.
     */
    public static short getEditionId(String address,RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        byte[] response = sendCommand(address, adapter, createGetEditionCommand());
        byte[] array = Arrays.copyOfRange(response, 3, response.length);
        // put throws BufferOverflowException if the payload exceeds two bytes; payload {0x01,
        // 0x02} gives 258, and a one-byte payload {0x12} leaves the second byte zero, giving
        // 0x1200.
        ByteBuffer wrapped = ByteBuffer.allocate(2);
        wrapped.put(array);
        return wrapped.getShort(0);
    }

}
