/*
 * Base class for the headset command classes. It wraps the BLE adapter's synchronous
 * send-by-address call, choosing a timeout from the phone's manufacturer, and adds hex-formatting,
 * zero-padding and bit-test helpers. Subclasses build a byte array, pass it to a sendCommand
 * overload, and read status or data from fixed indices of the returned response.
 */
package com.daltanor.audio.amelia.presentation.model;

import android.os.Build;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

abstract class Commands {
    public static final int PACKET_TYPE_NOTIFY = 1;
    public static final int PACKET_TYPE_WRITE = 0;
    public static final byte STATUS_CRC_FAIL = 2;
    public static final byte STATUS_CRC_PASS = 1;
    public static final byte STATUS_FILE_VERIFICATION_FAILED = 3;
    public static final byte STATUS_INVALID_LENGTH = 4;
    public static final byte STATUS_OTHER_ERROR = -1;
    static final byte STATUS_SUCCESS = 0;

    // Hex dump of the bytes, eight per line
    public static String toString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        // Null input yields an empty string. Otherwise each byte gets a leading space, and %02X
        // prints negative bytes as unsigned, so {-1, 10} gives " FF 0A".
        if (bytes != null) {
            int i = 0;
            while (i < bytes.length) {
                buffer.append(" " + String.format("%02X", Byte.valueOf(bytes[i])));
                i++;
                // The check runs after the increment, so a newline follows every eighth byte, and
                // an array of exactly eight bytes ends with one.
                if (i % 8 == 0) {
                    buffer.append("\n");
                }
            }
        }
        return buffer.toString();
    }

    public static String toString(byte b) {
        return String.format("%02X", Byte.valueOf(b));
    }

    protected static String paddInt(short s) {
        // Pads single digits to two characters: 7 becomes "07", while 12 stays "12".
        if (s < 10) {
            return "0" + s;
        }
        return "" + s;
    }

    protected static byte[] sendCommand(String address, RazerBleAdapter ble, byte[] command) throws BleDeviceTimeoutException, InterruptedException {
        // Uses a timeout of 1000 when Build.MANUFACTURER matches one vendor name, ignoring case,
        // and 450 on every other phone.
        return ble.sendSchronizedCommandByAddress(address, command, Build.MANUFACTURER.equalsIgnoreCase("razer") ? 1000L : 450L);
    }

    protected static byte[] sendCommand(String address, RazerBleAdapter ble, byte[] command, long sentTimeout, int noRetries) throws BleDeviceTimeoutException, InterruptedException {
        return ble.sendSchronizedCommandByAddress(address, command, sentTimeout, noRetries);
    }

    protected static byte[] sendCommand(String address, RazerBleAdapter ble, byte[] command, long sentTimeout) throws BleDeviceTimeoutException, InterruptedException {
        return ble.sendSchronizedCommandByAddress(address, command, sentTimeout);
    }

    public static boolean isSet(byte val, int bitPosition) {
        // bitPosition is 1-based: isSet(5, 3) tests 1 << 2 = 4, and 4 & 5 = 4, so it returns true.
        // Bit 8 still works on negative bytes because the byte is sign-extended, so -128 & 128 =
        // 128.
        return ((1 << (bitPosition - 1)) & val) >= 1;
    }
}
