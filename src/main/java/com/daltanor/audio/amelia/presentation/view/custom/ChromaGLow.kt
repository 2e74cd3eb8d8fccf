/*
 * Draws a centred headset bitmap, then a logo over a coloured disk with a blurred halo. Sizes
 * stored by onMeasure drive the offsets in onDraw, and setColor recolours disk and halo through
 * the one shared Paint.
 */
package com.daltanor.audio.amelia.presentation.view.custom

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.daltanor.audio.R

/**
 * an extended [View] class, it draws the headset image and the logo with a colored glow
 * around the logo.
 * It overrides onMeasure and onDraw.
 * The glow color is changed with [setColor].
 */
class ChromaGLow : View {

    private var mHeight = 0
    private var mWidth = 0
    private var bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_tutorial_logo)
    private var bmHeadset = BitmapFactory.decodeResource(resources, R.drawable.ic_tutorial_device_t1)
    private var paint: Paint
    private val blurMaskFilter: BlurMaskFilter
    private var isTouchable: Boolean = true

    /**
     * JvmOverloads yields the constructors layout inflation needs.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        paint = Paint()
        paint.color = Color.parseColor("#ffff3643")
        paint.isAntiAlias = true
        blurMaskFilter = BlurMaskFilter(30f, BlurMaskFilter.Blur.OUTER)
    }

    /**
     * Keeps the spec sizes as given, whatever the mode, for onDraw.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // shr(1) halves the free space; e.g. width 400, headset 200, offset 50: (400-200-50)>>1 =
        // 75.
        val leftAlignForHeadset = (mWidth - bmHeadset.width - PixelUtil.dpToPx(context, 25).toInt()).shr(1)
        val topAlignForHeadset = (mHeight - bmHeadset.height).shr(1)
        val leftAlign = (mWidth - bmp.width).shr(1)
        val topAlignBase = mHeight - bmHeadset.height
        val topAlign = (topAlignBase + PixelUtil.dpToPx(context, 42).toInt()).shr(1)
        canvas?.drawBitmap(bmHeadset, leftAlignForHeadset.toFloat(), topAlignForHeadset.toFloat(), null)

        // The mask is cleared first because the Paint is reused; this pass draws the solid disk,
        // with a radius of half the logo width plus 12 px.
        paint.maskFilter = null
        canvas?.drawCircle(
            leftAlign.toFloat() + bmp.width / 2f,
            topAlign + bmp.width / 2.toFloat(),
            bmp.width / 2f + 12,
            paint
        );
        // Blur.OUTER draws only the blur outside the circle edge, which forms the halo.
        paint.maskFilter = blurMaskFilter
        canvas?.drawCircle(
            leftAlign.toFloat() + bmp.width / 2f,
            topAlign + bmp.width / 2.toFloat(),
            bmp.width / 2f + 12,
            paint
        );
        // The logo is drawn last so it covers the disk.
        canvas?.drawBitmap(bmp, leftAlign.toFloat(), topAlign.toFloat(), null)
    }

    /**
     * invalidate triggers the redraw that applies the new colour.
     */
    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }
}
