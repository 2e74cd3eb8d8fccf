/*
 * Mutable holder for one settings row: label, description, selection flag, position and an untyped
 * value.
 */
package com.daltanor.audio.amelia.presentation.model

data class SettingsItem(
    var name: String = "",
    var nameDes: String = "",
    var isSelected: Boolean = false,
    var index: Int = 0,
    var value: Any? = null
)
