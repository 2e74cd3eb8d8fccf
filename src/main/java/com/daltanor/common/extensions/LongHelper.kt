package com.daltanor.common.extensions

/**
 * 0x0A0B0C gives [0x0C, 0x0B, 0x0A]; bits above 24 are dropped.
 */
fun Long.threeByteIntegerLittleEndian(): ByteArray {
    // The least significant byte is first.
    return byteArrayOf((this and 0xffL).toInt().toByte(),
            (this shr 8 and 0xffL).toInt().toByte(),
            (this shr 16 and 0xffL).toInt().toByte())
}
