/*
 * Each newRipple call adds a fresh stroked CircleView covering the layout. It animates from scale
 * 0 and full opacity to full size and transparent over the given milliseconds, and is removed when
 * its animation ends, so overlapping calls stack independent circles.
 */
package com.daltanor.base.presentation.view.custom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.daltanor.base.R

/**
 * Draws one expanding, fading circle per newRipple call.
 */
class RippleView(context: Context, private val attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val rippleColor = ContextCompat.getColor(context, R.color.colorAccent)
    /**
     * Colour and stroke width are read once and shared by every circle.
     */
    private val strokeWidth = resources.getDimension(R.dimen.rippleStrokeWidth)

    fun newRipple(duration: Int) {
        val circleView = CircleView(context, attrs, rippleColor, FillStyle.STROKE.type, strokeWidth)
        addView(circleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(circleView, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(circleView, View.SCALE_Y, 0f, 1f),
                ObjectAnimator.ofFloat(circleView, View.ALPHA, 1f, 0f)
            )
            this.duration = duration.toLong()
            // Without this removal each call would leave a finished, invisible view in the layout.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(circleView)
                }
            })
            start()
        }
    }

    companion object {
        enum class FillStyle(val type: Int) {
            /**
             * CircleView compares these numbers and strokes any type other than FILL's.
             */
            FILL(0), STROKE(1)
        }
    }
}
