/*
 * A loading spinner that draws `dotCount` dots spaced around a circle of radius `radius` about the
 * view centre, then spins the whole view with a view animation. A full turn takes 1.8 seconds,
 * repeats forever and starts when the view is attached. It restarts when the view is made visible
 * and stops for any other visibility. The measured size is just large enough to hold the outermost
 * dots.
 */
package com.daltanor.base.presentation.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import com.daltanor.base.R

import kotlin.math.cos
import kotlin.math.sin

class DottedProgressBar(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private var dotCount = 7
    private var dotColor = Color.GREEN
    private var dotRadius = 10
    private var radius = 50
    private val progressPaint = Paint()

    init {
        val tempTypedArray = context!!.obtainStyledAttributes(attrs, R.styleable.DottedProgressbar)
        dotCount = tempTypedArray.getInt(R.styleable.DottedProgressbar_dot_count, 7)
        // The colour is read with a default of 0, which is fully transparent, so the `Color.GREEN`
        // field default applies only if this line is never reached.
        dotColor = tempTypedArray.getInt(R.styleable.DottedProgressbar_dot_color, 0)
        dotRadius = tempTypedArray.getDimensionPixelSize(R.styleable.DottedProgressbar_dot_radius,10)
        radius = tempTypedArray.getDimensionPixelSize(R.styleable.DottedProgressbar_dot_size,10)
        tempTypedArray.recycle()
        progressPaint.isAntiAlias = true

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On Attached To WIndow
        startRotation()
    }

    private fun startRotation() {
        // Clearing first ensures that attaching and then becoming visible replaces the running
        // rotation instead of starting a second one.
        clearAnimation()
        val rotation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotation.duration = 1800
        rotation.repeatCount = Animation.INFINITE
        rotation.interpolator = LinearInterpolator()
        startAnimation(rotation)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) startRotation() else clearAnimation()
    }


    fun setDotColor(color: Int){
        dotColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Moving the origin to the centre lets `createDotInCircle` place dots with plain cos/sin
        // offsets.
        canvas?.translate((width / 2).toFloat(), (height / 2).toFloat())
        progressPaint.color = dotColor
        createDotInCircle(canvas, progressPaint)
    }

    private fun createDotInCircle(canvas: Canvas?, progressPaint: Paint) {
        var x: Double
        var y: Double
        val count = dotCount
        // Integer division, so with 7 dots the step is 51 degrees: dots sit at 0 through 306 and
        // the last gap is 54 degrees. A `dotCount` of 0 throws `ArithmeticException`.
        val angle = 360 / count
        for (i in 0 until count) {
            x = cos(Math.toRadians((angle * i).toDouble())) *( radius.toDouble())* 1
            y = sin(Math.toRadians((angle * i).toDouble())) *( radius.toDouble())* 1
            canvas?.drawCircle(
                x.toFloat(),
                y.toFloat(),
                dotRadius.toFloat(),
                progressPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Covers the circle plus one dot radius on each side; with `radius` 50 and `dotRadius` 10
        // the size is 120 px, then limited by each spec through `resolveSize`.
        var size = ((radius) + dotRadius) * 2
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }


}
