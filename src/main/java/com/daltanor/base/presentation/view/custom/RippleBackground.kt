/*
 * Construction adds four tinted, invisible ImageViews that fill the layout, and gathers three
 * infinite animators per view into one AnimatorSet. startRippleAnimation and stopRippleAnimation
 * only toggle that set, and isRippleAnimationRunning makes a repeated call a no-op. Stopping also
 * hides every ring again.
 */
package com.daltanor.base.presentation.view.custom

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.daltanor.base.R

/**
 * Rings that grow and fade out of the centre, one after another, while the animation runs.
 */
class RippleBackground(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val rippleAmount = 4
    private val rippleDuration = 3000L
    private val rippleViews = ArrayList<ImageView>()
    private val animatorSet = AnimatorSet()

    var isRippleAnimationRunning = false
        private set

    init {
        val animators = ArrayList<Animator>()
        for (i in 0 until rippleAmount) {
            val rippleView = ImageView(context)
            rippleView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_round_drawable))
            ImageViewCompat.setImageTintList(rippleView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)))
            // Starts hidden, so no ring shows until the animation runs.
            rippleView.alpha = 0f
            addView(rippleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            rippleViews.add(rippleView)
            for ((property, values) in listOf("ScaleX" to floatArrayOf(0.3f, 1f), "ScaleY" to floatArrayOf(0.3f, 1f), "Alpha" to floatArrayOf(0.6f, 0f))) {
                animators.add(ObjectAnimator.ofFloat(rippleView, property, *values).apply {
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    // The delays stagger the rings evenly over one cycle: 3000 / 4 gives 0, 750,
                    // 1500 and 2250 ms for rings 0 to 3. The product is formed before dividing, so
                    // these steps stay exact.
                    startDelay = i * rippleDuration / rippleAmount
                    duration = rippleDuration
                })
            }
        }
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.playTogether(animators)
    }

    fun startRippleAnimation() {
        if (!isRippleAnimationRunning) {
            animatorSet.start()
            isRippleAnimationRunning = true
        }
    }

    fun stopRippleAnimation() {
        if (isRippleAnimationRunning) {
            animatorSet.end()
            // Every ring is hidden again whatever value end() leaves it at, so a stopped
            // background shows nothing.
            rippleViews.forEach { it.alpha = 0f }
            isRippleAnimationRunning = false
        }
    }
}
