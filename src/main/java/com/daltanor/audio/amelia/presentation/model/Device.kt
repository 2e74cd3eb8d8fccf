/*
 * Bundles battery, auto-pause, touch, voice and per-side state, and because copy() is shallow,
 * copies share these mutable nested objects.
 */
package com.daltanor.audio.amelia.presentation.model

import com.daltanor.audio.amelia.data.common.constant.AutoPauseState

data class Device(
    var battery: Battery = Battery(),
    var autoPauseState: AutoPauseState = AutoPauseState.DISABLED,
    var touchFunction: TouchFunction = TouchFunction(),
    var voicePLang: VoicePLang = VoicePLang(),
    var state: DeviceState = DeviceState()
)
