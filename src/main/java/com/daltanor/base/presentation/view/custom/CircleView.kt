/*
 * Constructor arguments fix the Paint's colour and style once; after that only strokeWidth
 * changes, through a setter that keeps the Paint in step and redraws.
 */
package com.daltanor.base.presentation.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * One ripple circle, filled or stroked (RippleView.FillStyle). strokeWidth is animated by name.
 */
class CircleView(context: Context, attrs: AttributeSet?, color: Int, type: Int, strokeWidth: Float) : View(context, attrs) {

    private val paint = Paint().apply {
        isAntiAlias = true
        this.color = color
        style = if (type == RippleView.Companion.FillStyle.FILL.type) Paint.Style.FILL else Paint.Style.STROKE
        this.strokeWidth = strokeWidth
    }

    var strokeWidth: Float = strokeWidth
        set(value) {
            field = value
            paint.strokeWidth = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the stroke lies outside the radius, so subtracting the full width keeps it inside
        // the view: a 100×80 view with width 4 gets radius 38, and the stroke reaches 40 from the
        // centre.
        val radius = (Math.min(width, height) - strokeWidth) / 2
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
