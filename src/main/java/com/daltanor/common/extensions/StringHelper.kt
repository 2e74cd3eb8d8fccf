/*
 * Parses hex text as one Int or as one byte per character pair; empty input throws
 * InvalidHexStringException.
 */
package com.daltanor.common.extensions

val String.int: Int
    get() {
        if (this.length == 0) {
            throw InvalidHexStringException()
        } else {
            return Integer.parseInt(this, 16)
        }
    }

fun String.toByteArray(): ByteArray {
    if (this.length > 0) {
        val byteArray = ByteArray(this.length / 2)
        for (i in byteArray.indices) {
            // Odd length drops the last character, e.g. "ABC" yields one byte 0xAB.
            byteArray[i] = Integer.parseInt(substring(2 * i, 2 * i + 2), 16).toByte()
        }
        return byteArray
    } else {
        throw InvalidHexStringException()
    }
}
