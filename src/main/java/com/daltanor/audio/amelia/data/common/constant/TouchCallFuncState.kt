/*
 * Codes for touch actions during calls. 0xFE disables them and 0xFF marks them as not available.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class TouchCallFuncState(val value: Int) {
    PICKUP_END_CALL(0x00),
    REJECT_CALL(0x01),
    DISABLE(0xFE),
    NOT_AVAILABLE(0xFF)
}
