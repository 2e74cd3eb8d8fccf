/*
 * Describes a selectable named entry, and since index has no default, callers must always supply
 * it.
 */
package com.daltanor.audio.amelia.presentation.model

data class GestureItem(
    var name: String = "",
    var index: Int,
    var isSelected: Boolean = false
)
