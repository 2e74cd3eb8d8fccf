/*
 * Integer codes for the auto-pause setting being off or on.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class AutoPauseState(val value: Int) {
    DISABLED(0x00),
    ENABLED(0x01)
}
