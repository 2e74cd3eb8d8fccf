/*
 * Lists the equalizer gain steps with byte codes. Negative steps use two's complement, so 0xFA is
 * -6.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class EqGainLevel(val value: Int, val rangeFrom: Int, rangeTo: Int) {
    DB_PLUS_12(0x0C, 0x00, 0x00),
    DB_PLUS_6(0x06, 0x00, 0x00),
    DB_PLUS_0(0x00, 0x00, 0x00),
    DB_MINUS_6(0xFA, 0x00, 0x00),
    DB_MINUS_12(0xF4, 0x00, 0x00),

}
