/*
 * Splits an Int into two or three bytes, big- or little-endian, discarding any higher bytes; only
 * 1 maps to true.
 */
package com.daltanor.common.extensions

fun Int.to2Bytes(): ByteArray {
    return byteArrayOf((this shr 8 and 0xff).toByte(), (this and 0xff).toByte())
}

fun Int.to3Bytes(): ByteArray {
    return byteArrayOf((this shr 16 and 0xff).toByte(), (this shr 8 and 0xff).toByte(), (this and 0xff).toByte())
}

fun Int.to3BytesLittleEndian(): ByteArray {
    return byteArrayOf((this and 0xff).toByte(), (this shr 8 and 0xff).toByte(), (this shr 16 and 0xff).toByte())
}

fun Int.toBoolean(): Boolean {
    return this == 1
}
