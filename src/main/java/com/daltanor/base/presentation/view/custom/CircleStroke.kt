/*
 * An `ImageView` whose background is the `bg_circle_stroke` drawable, given the stroke width and
 * the constructor's `colour` at creation. Fill and stroke are changed only when that background is
 * a `ShapeDrawable` or a `GradientDrawable`; any other background is left unchanged.
 */
package com.daltanor.base.presentation.view.custom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.daltanor.base.R

class CircleStroke(
    context: Context?,
    attrs: AttributeSet?,
    private val colour: Int,
    rippleStrokeWidth: Float
) :
    ImageView(context, attrs) {
    init {
        background = ContextCompat.getDrawable(context!!, R.drawable.bg_circle_stroke)
        setStrokeWidth(rippleStrokeWidth)
    }

    fun setBackgroundColorSource(color: Int) {
        val background = background
        if (background is ShapeDrawable) {
            background.paint.color = color
        } else if (background is GradientDrawable) {
            background.setColor(color)
        }
    }

    fun setStrokeWidth(width: Float){
        val background = background

        if (background is ShapeDrawable) {
            background.paint.strokeWidth = width
        } else if (background is GradientDrawable) {
            // The width is truncated to whole pixels, so 2.7 becomes 2, and the stroke always uses
            // the constructor's `colour`.
            background.setStroke(width.toInt(), colour)
        }
    }
}
