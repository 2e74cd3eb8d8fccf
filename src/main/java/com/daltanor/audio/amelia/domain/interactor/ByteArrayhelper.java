/*
 * Static byte utilities for packet handling: an XOR checksum over a Byte list, hex dumps of byte
 * arrays, a two-byte CRC16 split, and helpers to test and set single bits.
 */
package com.daltanor.audio.amelia.domain.interactor;

import java.util.ArrayList;

public class ByteArrayhelper {

	public static Byte getCheckSum(ArrayList<Byte> the_byte_data) {

		// Starting at 0 means a list of two or fewer bytes yields a checksum of 0.
		byte check = 0;

		// XOR of all bytes after the first two
		for (int index = 2; index < the_byte_data.size(); index++) {

			check = (byte) (check ^ the_byte_data.get(index));

		}

		return check;

	}

	public static String toString(byte[] bytes) {

		StringBuffer result = new StringBuffer();
		// Null input gives an empty string instead of an exception.
		if (bytes == null)
			return (result.toString());
		int i = 0;
		while (i < bytes.length) {
			result.append(" " + String.format("%02X", bytes[i]));

			i++;
			// The check runs after the increment, so a line break follows the 8th, 16th and later
			// bytes; {1, 2, 3} gives " 01 02 03".
			if (i % 8 == 0) {
				result.append("\n");
			}
		}

		return result.toString();
	}

	public static String toStringFlat(byte[] bytes) {

		StringBuffer result = new StringBuffer();
		if (bytes == null)
			return (result.toString());
		int i = 0;
		while (i < bytes.length) {
			result.append(" " + String.format("%02X", bytes[i]));

			i++;
		}

		return result.toString();
	}

	public static byte[] CRC16(byte[] bytes) {

		short crc16 = Crc16.ComputeCRC16(bytes);

		// Low byte first: a CRC of 0x1234 becomes {0x34, 0x12}.
		return new byte[]{(byte) (crc16 & 0xFF), (byte) ((crc16 >> 8) & 0xFF)};
	}

	public static boolean isSet(byte flag, int bitposition) {

		// bitposition is 1-based here: position 1 tests mask 0x01.
		return ((flag & (1 << (bitposition - 1))) >= 1);

	}

	public static byte setBit(byte originalByte, int bitposition, boolean value) {
		if (value) {
			// Unlike isSet, bitposition is 0-based here: position 1 sets mask 0x02.
			originalByte |= 1 << bitposition;
		} else
			originalByte &= ~(1 << bitposition);

		return originalByte;
	}

}
