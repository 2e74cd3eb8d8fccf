/*
 * Maps noise cancellation modes to integer codes: off, on and transparency.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class AncState(val value: Int) {
    ANC_OFF(0x00),
    ANC_ON(0x01),
    TRANSPARENCY(0x02)
}
