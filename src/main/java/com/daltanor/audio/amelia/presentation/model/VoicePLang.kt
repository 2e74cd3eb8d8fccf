/*
 * Pairs the active language with the languages on offer, defaulting to a no-argument Language and
 * an empty list.
 */
package com.daltanor.audio.amelia.presentation.model

data class VoicePLang(
    var currentLang: Language = Language(),
    var availableLang: List<Language> = emptyList()
)
