/*
 * Six tap and hold gesture kinds; onSetTappingUi takes one of them.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial

enum class TapEvents {
    SINGLETAP,
    DOUBLETAP,
    TRIPLETAP,
    TRIPLEHOLD,
    HOLD,
    HOLD4SEC
}
