/*
 * Command ids for the update steps: start, send data, kick off and CRC32 check.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class OtaServiceSetType(val cmdId: Int) {
    START(0x01),
    SEND_DATA(0x02),
    KICK_OFF(0x03),
    CRC32_CHECK(0x04)
}
