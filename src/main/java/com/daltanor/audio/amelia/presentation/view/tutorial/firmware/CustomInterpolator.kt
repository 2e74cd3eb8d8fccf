/*
 * Bézier easing curve; every read of defaultPath creates a fresh interpolator from control points
 * (0.64, 0.04) and (0.35, 1).
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

private val ease = floatArrayOf(0.64f, 0.04f, 0.35f, 1f)

val defaultPath: Interpolator get() {
    return PathInterpolatorCompat.create(ease[0], ease[1], ease[2], ease[3])
}
