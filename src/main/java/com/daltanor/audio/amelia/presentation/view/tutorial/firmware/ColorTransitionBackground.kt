/*
 * Android Transition that animates a RazerT1Tutorial's background colour between two scenes. Both
 * capture methods store the view's ColorDrawable colour, or transparent for any other background,
 * under a private key. createAnimator then reads the two stored colours and builds an ARGB
 * ObjectAnimator eased by defaultPath, but only when both value sets exist, the end view is a
 * RazerT1Tutorial and the colours differ. Every other case returns null, so the transition does
 * nothing for that view.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup
import com.daltanor.audio.amelia.presentation.view.custom.RazerT1Tutorial

class ColorTransitionBackground : Transition() {
    /**
     * Key for the captured colour in TransitionValues.values; the class-name prefix keeps it apart
     * from keys that other transitions put in the same map.
     */
    private val PROPNAME_BACKGROUND =
        "com.daltanor.audio.amelia.presentation.view.tutorial.firmware.ColorTransitionBackground:" +
                "ColorTransitionBackground:background"

    /**
     * For this name ObjectAnimator calls setBackgroundColor(int) on the target.
     */
    val TRANSITION_PROPERTY = "backgroundColor"

    override fun createAnimator(
        sceneRoot: ViewGroup?,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        if (startValues == null || endValues == null) return null
        if (endValues.view is RazerT1Tutorial) {
            val target = endValues.view as RazerT1Tutorial
            // Both capture methods store an Int under this key whenever they are given values, so
            // this cast has a colour to read.
            val startColor = startValues.values[PROPNAME_BACKGROUND] as Int
            val endColor = endValues.values[PROPNAME_BACKGROUND] as Int

            // Animate only when the colour actually changes
            if (startColor != endColor) {
                // ObjectAnimator finds the setter for "backgroundColor" on the target by
                // reflection, so renaming TRANSITION_PROPERTY breaks the animation. ofArgb blends
                // each colour channel, where ofInt would step through the packed int.
                return ObjectAnimator.ofArgb(
                    target,
                    TRANSITION_PROPERTY,
                    startColor,
                    endColor
                ).apply {
                    interpolator = defaultPath
                }
            }
            return null
        }

        return null
    }

    override fun captureStartValues(transitionValues: TransitionValues?) {
        transitionValues?.let(::captureValues)
    }

    override fun captureEndValues(transitionValues: TransitionValues?) {
        transitionValues?.values?.put(PROPNAME_BACKGROUND, (transitionValues?.view?.background as? ColorDrawable)?.color ?: Color.TRANSPARENT)
    }

    private fun captureValues(transitionValues: TransitionValues) {
        transitionValues.values[PROPNAME_BACKGROUND] = (transitionValues.view.background as? ColorDrawable)?.color ?: Color.TRANSPARENT
    }
}
