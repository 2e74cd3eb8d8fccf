/*
 * Gives each voice prompt language an index, a byte number and a bit position. Bits fall from 7 to
 * 0 within byte 1, and then byte 2 begins again at bit 7.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class VoicePLangId(val index: Int, val byteId: Int, val bitId: Int) {
    ENGLISH(0, 0x01, 0x07),
    SPANISH(1, 0x01, 0x06),
    FRENCH(2, 0x01, 0x05),
    GERMAN(3, 0x01, 0x04),
    CHINESE(4, 0x01, 0x03),
    JAPANESE(5, 0x01, 0x02),
    KOREAN(6, 0x01, 0x01),
    ITALIAN(7, 0x01, 0x00),
    PORTUGUESE(8, 0x02, 0x07),
    SWEDISH(9, 0x02, 0x06),
    DUTCH(10, 0x02, 0x05),
    RUSSIAN(11, 0x02, 0x04),
    POLISH(12, 0x02, 0x03)
}
