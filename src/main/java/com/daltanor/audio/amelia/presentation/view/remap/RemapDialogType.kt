/*
 * Distinguishes call mapping from common mapping when a remap dialog is shown.
 */
package com.daltanor.audio.amelia.presentation.view.remap

enum class RemapDialogType {
    TYPE_CALL, TYPE_COMMON
}
