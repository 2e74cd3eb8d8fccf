/*
 * Groups mutable volume, ANC state and equalizer gains, which default to 0, ANC_OFF and all-zero
 * bands.
 */
package com.daltanor.audio.amelia.presentation.model

import com.daltanor.audio.amelia.data.common.constant.AncState

data class Audio(
    var masterVolume: Int = 0,
    var ancState: AncState = AncState.ANC_OFF,
    var customEqGain: CustomEqGain = CustomEqGain()
)
