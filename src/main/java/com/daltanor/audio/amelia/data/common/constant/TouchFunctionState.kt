/*
 * Integer codes 0 through 5 for the actions a touch gesture can trigger.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class TouchFunctionState(val value: Int) {
    PLAY_PAUSE_MUSIC(0x00),
    STOP_MUSIC(0x01),
    ENABLE_DISABLE_VOICE_ASSISTANT(0x02),
    NEXT_TRACK(0x03),
    PREVIOUS_TRACK(0x04),
    ANC_ON_OFF(0x05)
}
