/*
 * Holds six mutable band gains, each 0 by default, and no range is checked.
 */
package com.daltanor.audio.amelia.presentation.model

data class CustomEqGain(
    var band1: Int = 0,
    var band2: Int = 0,
    var band3: Int = 0,
    var band4: Int = 0,
    var band5: Int = 0,
    var band6: Int = 0
)
