/*
 * Names the side a tap gesture mapping applies to.
 */
package com.daltanor.audio.amelia.presentation.view.remap

enum class TapSide {
    LEFT, RIGHT
}
