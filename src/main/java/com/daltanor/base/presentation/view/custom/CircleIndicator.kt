/*
 * Draws a horizontal row of `count` filled circles, each as tall as the view, separated by a fixed
 * 10 px gap and centred as a group across the width. `compute()` turns the current size into the x
 * centre of each circle and stores them in `indicators`, which `onDraw` walks in order. The first
 * `progressCount` circles are painted lime green and the rest light gray. Setting `progress` only
 * redraws and never recomputes positions, while a size change recomputes them.
 */
package com.daltanor.base.presentation.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.daltanor.base.R

class CircleIndicator(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    var paint = Paint()
    private var indicators: FloatArray? = null
    private val indicatorGap: Int = 10
    private var count: Int = 0
    private var progressCount: Int = 0


    init {
        // The centres computed here use a width and height of 0, so they only become meaningful
        // once `onSizeChanged` calls `compute()` with the real size.
        var tempTypedArray = context!!.obtainStyledAttributes(attrs, R.styleable.CircleIndicator)
        count = tempTypedArray.getInt(R.styleable.CircleIndicator_piv_count, 0)
        progressCount = tempTypedArray.getInt(R.styleable.CircleIndicator_piv_progress, 0)
        compute()
        tempTypedArray.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        compute()
    }

    var progress: Int
        get() = progressCount
        set(value) {
            progressCount = value
            invalidate()
        }


    /**
     * Rebuilds every centre from scratch. With height 20, width 100 and count 3, the radius is 10
     * and the drawing width is 80, so the first centre is 10 + 10 = 20 and the next two are 50 and
     * 80.
     */
    private fun compute() {
        indicators = FloatArray(count)
        val radius = height / 2
        var curPos = radius.toFloat() + (width - getDrawingWidth(radius)).toFloat() / 2
        for (i in 0..count-1) {
            indicators!![i] = curPos
            curPos += (radius * 2 + indicatorGap).toFloat()
        }
    }

    /**
     * Returns the total width of all circles plus the gaps between them, with no gap after the
     * last one; zero circles gives 0 rather than a negative gap total.
     */
    private fun getDrawingWidth(indicatorRadius: Int): Int {
        if (count == 0)
            return 0
        return count * (indicatorRadius * 2) + (count - 1) * indicatorGap
    }



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        width = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec);
        val height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the width is resolved against the suggested minimum; the height is always taken
        // from the spec size, whatever its mode.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(getSuggestedMinimumWidth(), width)
            } else {
                width = getSuggestedMinimumWidth();
            }
        }

        setMeasuredDimension(width, height);


    }

    override fun onDraw(canvas: Canvas?) {


        val cx: Int = width/2
        val cy: Int = height/2


        paint.isAntiAlias = true
        var segementWidth = if (count == 0) 0 else width/count

        var j:Int = 0

        // `indicators` is always set by `init`, so it is non-null here; `j` counts circles so that
        // the first `progressCount` get the green colour, and each circle uses half the height as
        // its radius.
        indicators!!.forEach { xCordinate ->
            if (j<progressCount){
                paint.color =  ContextCompat.getColor(context, R.color.colorLimeGreen)
            } else {
                paint.color =  ContextCompat.getColor(context, R.color.colorLightGray)
            }
            canvas?.drawCircle(xCordinate,cy.toFloat(),cy.toFloat(), paint)
            j++
        }

    }



}
