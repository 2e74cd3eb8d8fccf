/*
 * Pairs an index with a name, which default to 0 and an empty string.
 */
package com.daltanor.audio.amelia.presentation.model

data class Language(
    var index: Int = 0,
    var name: String = ""
)
