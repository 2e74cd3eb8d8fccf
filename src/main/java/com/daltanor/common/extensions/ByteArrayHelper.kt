package com.daltanor.common.extensions

/**
 * Upper-case hex, a space between bytes: [0x0A, 0xFF] gives "0A FF".
 */
fun ByteArray.hexString(): String {
    return joinToString(" ") { String.format("%02X", it) }
}

/**
 * Big-endian, unsigned bytes: [0x01, 0x02, 0x03] gives 0x010203. Only 1 to 4 bytes fit an Int.
 */
fun ByteArray.toInt(): Int {
    if (this.isEmpty() || this.size > 4) {
        throw UnsupportedLengthException()
    }
    return fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xff) }
}
