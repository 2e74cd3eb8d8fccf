package com.daltanor.commonbluetooth.base.ble;

import java.util.ArrayList;

/**
 * Utility class for Byte array
 */
public class ByteArrayhelper {

    /**
     * Get checksum for packet
     *
     * @param byteList
     * @return
     */
    public static Byte getCheckSum(ArrayList<Byte> byteList) {
        // XOR of every byte from index 2 on; the first two bytes are skipped. A list of two or
        // fewer bytes gives 0.
        byte checksum = 0;
        for (int i = 2; i < byteList.size(); i++) {
            checksum = (byte) (byteList.get(i) ^ checksum);
        }
        return checksum;
    }

    /**
     * Convert byte to hexadecimal
     *
     * @param data
     * @return
     */
    public static String toString(byte data) {
        return String.format("%02X", data);
    }

    /**
     * Print byte as String, formatted in groups of 8 bytes
     *
     * @param data
     * @return
     */
    public static String toString(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                // Each byte gets a leading space, so 0x0A,0xFF prints " 0A FF".
                stringBuffer.append(" " + String.format("%02X", data[i]));
                // A line break follows every eighth byte. A null array gives an empty string.
                if ((i + 1) % 8 == 0) {
                    stringBuffer.append("\n");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Same as toString(byte[]) but on one line with no breaks.
     */
    public static String toStringFlat(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                stringBuffer.append(" " + String.format("%02X", data[i]));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Calculate CRC16 checksum for byte array input
     *
     * @param data input
     * @return byte array of the CRC16 checksum computed, low byte first
     */
    public static byte[] CRC16(byte[] data) {
        short temp = Crc16.ComputeCRC16(data);
        // Low byte first: a CRC of 0x1234 gives {0x34, 0x12}.
        byte[] crc = new byte[] {
                (byte)(temp & 0xFF),
                (byte)(temp >> 8 & 0xFF)
        };
        return crc;
    }

    public static boolean isSet(byte input, int bitNumber) {
        // bitNumber counts from 1 here: bitNumber 1 tests mask 0x01 and bitNumber 8 tests 0x80.
        int value = (input & (1 << (bitNumber - 1)));
        return value >= 1;
    }

    /**
     * bitNumber counts from 0 here: bitNumber 0 changes mask 0x01 and bitNumber 7 changes 0x80.
     */
    public static byte setBit(byte source, int bitNumber, boolean setBit) {
        if (setBit) {
            source = (byte) (source | (1 << bitNumber));
        } else {
            source = (byte) (source & ~(1 << bitNumber));
        }
        return source;
    }

}
