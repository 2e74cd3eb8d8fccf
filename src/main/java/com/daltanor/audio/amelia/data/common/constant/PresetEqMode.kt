/*
 * Integer codes for the four preset equalizer modes.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class PresetEqMode(val value: Int) {
    DEFAULT(0x00),
    GAMING(0x01),
    MOVIE(0x02),
    MUSIC(0x03)
}
