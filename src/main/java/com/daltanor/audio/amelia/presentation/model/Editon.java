/*
 * Queries the edition id over BLE with a three-byte command and returns response bytes 3 and 4
 * combined as a big-endian short.
 */
package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Editon extends Commands {
    static final byte GET_RAZER_EDITION_ID = 1;

    static byte[] createEditionCommand() {
        return new byte[]{GET_RAZER_EDITION_ID, 0, 0};
    }

    public short getEdition(String address, RazerBleAdapter ble) throws BleDeviceTimeoutException, InterruptedException {
        byte[] edition = sendCommand(address, ble, createEditionCommand());
        // Byte 3 is the high byte, so 0x01 followed by 0x02 gives 258.
        return ByteBuffer.allocate(2).put(edition[3]).put(edition[4]).order(ByteOrder.BIG_ENDIAN).getShort(0);
    }
}
