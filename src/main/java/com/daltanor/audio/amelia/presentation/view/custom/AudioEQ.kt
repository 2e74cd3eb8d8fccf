/*
 * Draws a multi-band equalizer: a row of rotated seek bars, one per band, a smooth curve through
 * their thumbs, a gradient fill under that curve, band name labels and a centre guide line.
 * setup() builds the child views from the band count, and onLayout places the bars and then
 * rebuilds the curve and fill from each thumb's bounds. Every progress change redraws the curve;
 * only user drags also show a value popup and report the band index and signed level through
 * onProgressChange. After setBands or setMax, draw() must be called so the bars are rebuilt with
 * the new settings.
 */
package com.daltanor.audio.amelia.presentation.view.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

import com.daltanor.audio.R

/**
 * Seek bar progress runs from 0 to maxBand, and its midpoint is level 0. With maxBand 10, progress
 * 8 is reported as +3 and progress 2 as -3.
 */
class AudioEQ
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : ViewGroup(context, attrs, defStyle, defStyleRes),
    SeekBar.OnSeekBarChangeListener{

    // Called with the band index (the seek bar's tag) and the signed level, and only for changes
    // made by the user.
    var onProgressChange: ((position: Int, value: Int) -> Unit)? = null
    var onResetMiddle: (() -> Unit)? = null

    private var bandSize = 0
    private var maxBand = 10
    private var isAdjustable = true

    private var maxValue = maxBand / 2
    private var minValue = -maxBand / 2
    private var bandNames = arrayListOf("31","63", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")
    private var bandMarking = arrayListOf("Hrz", "+9dB", "-9db")

    private var bandList = ArrayList<BandView>(0)
    private var bandInfoLayout: BandInfoLayout? = null
    private var bandConnectorLayout: BandConnectorLayout? = null
    private var bandConnectorShadowView: BandConnectorShadowView? = null
    private var bandNameLayout: BandNameLayout? = null

    @DrawableRes
    private var progressDrawable: Int = R.drawable.audio_seekbar
    @DrawableRes
    private var thumb: Int = R.drawable.audio_thumb_normal
    @ColorInt
    private var customTxtColor: Int = 0
    @ColorInt
    private var bandConnectorColor: Int = 0
    private var progressBgColor: Int = 0
    @ColorInt
    private var shadowColor1: Int = 0
    @ColorInt
    private var shadowColor2: Int = 0
    private var seekPopUp: PopupWindow? = null

    private var arrowTouchPointRef: Point? = null
    private var bandLevels: Map<String, Int>? = null

    // setup() runs here only when XML attributes are given. A view built in code keeps bandSize 0,
    // and so shows no bars, until setBands and draw are called.
    init {
        maxValue = maxBand / 2
        minValue = -maxBand / 2

        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.AudioEQ, 0, 0)

            // Styleable entries are read by index with fallbacks; the band count falls back to 5
            // bands.
            bandSize = typedArray.getInteger(1, 5)
            progressDrawable =
                    typedArray.getResourceId(4, R.drawable.audio_seekbar)
            thumb = typedArray.getResourceId(7, R.drawable.audio_thumb_normal)
            customTxtColor = typedArray.getColor(2, Color.WHITE)
            bandConnectorColor = typedArray.getColor(0, Color.WHITE)
            shadowColor1 = typedArray.getColor(5, Color.WHITE)
            shadowColor2 = typedArray.getColor(6, Color.TRANSPARENT)

            typedArray.recycle()
            setup()
        }
    }

    private fun setup() {
        // With no bands there is nothing to lay out or connect, so no child views are created.
        if (bandSize == 0) return
        Log.e("Height ", "$width" +"bbb "+ height)
        setWillNotDraw(false)
        Log.e("Height ", "$bottom" +"bbb "+ top)
        // Clearing the old children first lets draw() be called again without stacking duplicate
        // bars and layers.
        removeAllViews()
        bandList.clear()
        // Each bar covers 0..maxBand and starts at the midpoint, level 0. Its id and tag both hold
        // its index: setBandLevel looks bars up by id, while callbacks and popup placement use the
        // tag.
        maxBand.let { maxV ->
            for (i in 0 until bandSize) {
                bandList.add(
                    BandView(context).apply {
                        progressDrawable = ContextCompat.getDrawable(context, this@AudioEQ.progressDrawable)
                        thumb = ContextCompat.getDrawable(context, this@AudioEQ.thumb)
                        max = maxV
                        progress = maxV / 2
                        id = i
                        tag = i
                        setOnSeekBarChangeListener(this@AudioEQ)
                        addView(this)
                    }
                )
            }
        }

        // Children are drawn in the order they are added, so the curve, the fill, the names and
        // the info layer paint over the bars until onLayout brings the bars back to the front.
        bandConnectorLayout = BandConnectorLayout(context)
        addView(bandConnectorLayout)

        bandConnectorShadowView = BandConnectorShadowView(context)
        addView(bandConnectorShadowView)

        bandNameLayout = BandNameLayout(context)
        bandNameLayout?.hertz = bandNames
        addView(bandNameLayout)

        bandInfoLayout = BandInfoLayout(context)
        addView(bandInfoLayout)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    // The guide line is drawn after the children so that it sits on top of them, and only while
    // the bars are adjustable.
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        if (isAdjustable) {
            setGridLine(canvas)
        }
    }

    private fun setGridLine(canvas: Canvas?) {
        val distance = getDistance()
        val strokeWidth = 1f
        val gridLinePaint = Paint().apply {
            color = Color.parseColor("#3dffffff")
            this.strokeWidth = PixelUtil.dpToPx(context, strokeWidth)
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
        val path = Path()
        // This is the vertical centre of the track, the level-0 position. For a height of 1000 it
        // is (1000 - 340 - 100) / 2 + 100 = 380, halfway between the track ends at 100 and 660.
        val midLineY = (getTotalHeight() - getBottomPadding() - getTopPadding()) / 2f + getTopPadding()
        // The line runs from half a band spacing inside the left edge to half a spacing inside the
        // right edge, so it spans from the first bar to the last.
        path.moveTo(0 + distance / 2, midLineY)
        path.lineTo(width - distance / 2, midLineY)
        canvas?.drawPath(path, gridLinePaint)

        //arrow
        val arrowHeight = 8
        val arrowWidth = 20
        val topPaddingRef = Point(
            (width.toFloat() - PixelUtil.dpToPx(context, arrowHeight)).toInt(),
            (midLineY - PixelUtil.dpToPx(context, arrowHeight)).toInt()
        )
        val bottomPaddingRef = Point(
            (width.toFloat() - PixelUtil.dpToPx(context, arrowHeight)).toInt(),
            (midLineY + PixelUtil.dpToPx(context, arrowHeight)).toInt()
        )
        val midPaddingRef = Point(
            (width.toFloat() - PixelUtil.dpToPx(context, arrowWidth)).toInt(),
            midLineY.toInt()
        )
        arrowTouchPointRef = topPaddingRef
    }

    // Bars are laid out before the curve and the fill are rebuilt, because those two read the
    // thumb bounds that the bars compute when they are sized.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (v in bandList) {
            // The bars are rotated 270 degrees, so left padding appears at the bottom and right
            // padding at the top. The track therefore starts 34% of the height above the bottom
            // and ends 10% below the top.
            v.setPadding(getBottomPadding(), 0, getTopPadding(), 0)
        }

        setBandsVertically(width, height)

        bandConnectorLayout?.apply {
            layout(0, 0, this@AudioEQ.width, this@AudioEQ.height)
            connect(bandList)
        }
        bandConnectorShadowView?.apply {
            layout(0, 0, this@AudioEQ.width, this@AudioEQ.height)
            draw(bandList)
        }
        bandNameLayout?.layout(0, 0, this@AudioEQ.width, this@AudioEQ.height)
        bandInfoLayout?.layout(0, 0, this@AudioEQ.width, this@AudioEQ.height)
    }

    // Each bar is laid out as long as the view is tall and is centred on its band's x, so that
    // after rotation about its centre it stands vertically. For width 600, height 400 and 5 bands,
    // step is 100, left is -100 and right is 300, giving a centre at x 100; the next bars are
    // centred at 200, 300 and so on.
    private fun setBandsVertically(width: Int, height: Int) {
        if (bandSize == 0) return
        val step = width / (bandSize + 1)
        val slotHeight = height / bandSize
        var left = -height / 2 + step
        val midHeight = height / 2
        var right = midHeight + step

        bandList.forEach { bandView ->
            val space = PixelUtil.dpToPx(context, 20f)
            val temp: Float = midHeight.toFloat()
            // Bringing each bar to the front on every layout keeps the bars above the curve and
            // fill layers, so their thumbs stay visible and can be touched.
            bandView.bringToFront()
            bandView.layout(left, (temp - space).toInt(), right, (temp + space).toInt())
            left += (step)
            right += (step)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event!!.action
        return super.onTouchEvent(event)
    }

    // Progress is set directly, with no animation. onProgressChanged then fires with fromUser
    // false, so the curve updates but no listener is called.
    fun setFlat() {
        bandList.forEach {
            it.progress = (maxBand / 2)
        }
    }

    // Only bars created by a later setup() use the new maximum.
    fun setMax(max: Int) {
        maxBand = max
    }

    // A null list is ignored. The band count follows the list size, and draw() is needed to
    // rebuild the bars.
    fun setBands(bands: ArrayList<String>?) {
        bands?.let {
            bandSize = it.size
            bandNames = it
        }
    }

    fun draw() {
        setup()
    }

    // level is signed around the midpoint. For maxBand 10, level -2 animates the bar to progress 3
    // over 150 ms. A popup left open by a drag is dismissed first.
    fun setBandLevel(band: Int, level: Float) {
        seekPopUp?.dismiss()
        val bandView = bandList.find { band == it.id }
        val par = maxBand / 2 + level
        bandView?.let { bandV ->
            val anim = ProgressBarAnimation(bandV, bandV.progress.toFloat(), par)

            anim.apply {
                duration = 150
                interpolator = LinearInterpolator()
                bandV.startAnimation(anim)
            }
        }
    }

    // While disabled, each bar gets a touch listener that consumes every event, so it cannot be
    // dragged, and the info layer is removed.
    fun setAdjustable(flag: Boolean) {
        isAdjustable = flag
        for (bandView in bandList) {
            if (flag) {
                bandView.thumb = ContextCompat.getDrawable(context, R.drawable.audio_thumb_normal)
                bandView.setOnTouchListener(null)
                // The info layer is removed before it is added again, because addView fails for a
                // child that already has a parent.
                removeView(bandInfoLayout)
                addView(bandInfoLayout)
            } else {
                bandView.thumb = ContextCompat.getDrawable(context, R.drawable.audio_thumb)
                bandView.setOnTouchListener { _, _ -> true }
                removeView(bandInfoLayout)
            }
        }
        invalidate()
    }

    private fun getBottomPadding(): Int {
        return getTotalHeight() * 34 / 100
    }

    // Before the first layout the height is 0, so a nominal 1000 keeps the padding ratios
    // meaningful; they come to 340 for the bottom and 100 for the top.
    private fun getTotalHeight(): Int {
        return if (height == 0) 1000 else height
    }

    private fun getTopPadding(): Int {
        return getTotalHeight() * 10 / 100
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The curve and the fill are rebuilt on every change, including the animated ones started
        // by setBandLevel, so they follow the thumb frame by frame.
        bandConnectorLayout?.connect(bandList)
        bandConnectorShadowView?.draw(bandList)

        // Only user changes show the popup and notify the listener
        if (!fromUser) return

        seekBar?.let {
            // Converts progress to a signed level. With maxBand 10, progress 7 gives +2.
            val temp = progress - maxBand / 2
            if (isAdjustable && fromUser) {
                showPopUp(temp, it)
            }

            onProgressChange?.invoke(it.tag as Int, temp)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            // While being dragged, a bar shows an enlarged thumb and a white progress tint.
            // onStopTrackingTouch restores the configured thumb and clears the tint.
            it.thumb = (it.resources.getDrawable(R.drawable.audio_thumb_large, null))
            it.setProgressTintList(ColorStateList.valueOf(Color.WHITE))
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekPopUp?.dismiss()
        seekBar?.let {
            it.thumb = (it.resources.getDrawable(thumb, null))
            it.setProgressTintList(null)
        }
    }

    // The popup window is created once and reused; each call only updates its text. It is placed
    // only when not already showing, so during a drag it stays where it first appeared.
    private fun showPopUp(value: Int, seekBar: SeekBar) {
        Log.e("value", "value $value")
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.layout_seek_popup, null)
        if (seekPopUp == null) {
            seekPopUp = PopupWindow(context).apply {
                contentView = layout
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                isFocusable = true
                setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.colorTransparent))
            }
        }
        val txtView = seekPopUp?.contentView?.findViewById<View>(R.id.tvSeekValue) as TextView
        txtView.text = "$value"
        val popSize = seekPopUp?.contentView?.width?.div(2) ?: 0
        // The popup content has width 0 until it has been measured, so an 18dp half width is used
        // at first. The negative offset centres the popup on the band's x, distance × (index + 1).
        val horizontalOffset = -if(popSize!=0) popSize else PixelUtil.dpToPx(context, 18).toInt()
        val distance = getDistance()
        if (!seekPopUp?.isShowing!!) {
            seekPopUp?.showAtLocation(
                this,
                Gravity.START,
                distance.toInt() * (seekBar.tag as Int + 1) + horizontalOffset,
                -100
            )
        }
    }

    // This is the horizontal gap between bands, and also the first band's x. For width 600 and 5
    // bands it is 100.
    private fun getDistance(): Float {
        return width.toFloat() / (bandList.size + 1)
    }

    // Interpolates progress linearly and truncates each frame to an integer. Going from 5 to 3,
    // time 0.25 gives 4.5, so the bar shows 4. Each frame triggers onProgressChanged with fromUser
    // false.
    inner class ProgressBarAnimation(
        private val progressBar: SeekBar,
        private val from: Float,
        private val to: Float
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            val value = from + (to - from) * interpolatedTime
            progressBar.progress = value.toInt()
        }
    }

    inner class BandView
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        AppCompatSeekBar(context, attrs, defStyle) {
        private val VERTICAL = 270f

        init {
            // Rotating by 270 degrees puts the minimum at the bottom and the maximum at the top.
            rotation = VERTICAL
        }
    }

    inner class BandConnectorLayout
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defResId: Int = 0) :
        View(context, attrs, defStyle, defResId) {
        private var pathPaint = Paint()
        private var path = Path()

        init {
            pathPaint.apply {
                color = if (bandConnectorColor == 0) Color.parseColor("#294624") else bandConnectorColor
                strokeWidth = PixelUtil.dpToPx(context, 3f)
                style = Paint.Style.STROKE
                isAntiAlias = true
            }
        }

        // Builds one stroke through all the thumbs. A thumb's centre along its bar, plus the
        // bottom padding, gives its distance from the bar's bottom end; subtracting that from the
        // height gives the y of the point.
        fun connect(bandList: ArrayList<BandView>) {
            path.reset()
            var preferThumbPos = PointF()
            bandList.forEachIndexed { index, bandView ->
                val shapeHeightVar = bandView.thumb.bounds.width() / 2
                val widthVar = getDistance()
                val currentThumbPos = bandView.thumb.bounds.centerX().toFloat() + getBottomPadding()
                if (index == 0) {
                    preferThumbPos = PointF(widthVar, height - currentThumbPos + shapeHeightVar)
                    // The stroke begins just left of the view's edge, at x = -thumbHeight/2, so it
                    // enters horizontally at the first band's level.
                    path.moveTo(preferThumbPos.x - bandView.thumb.bounds.height() / 2 - widthVar, preferThumbPos.y)
                    path.lineTo(preferThumbPos.x, preferThumbPos.y)
                } else {
                    val presentThumbPos = PointF((index + 1) * widthVar, height - currentThumbPos + shapeHeightVar)
                    // Both control points sit halfway between two neighbouring bands, each at one
                    // endpoint's y. This gives flat tangents at every thumb and an S-shaped bend
                    // between them.
                    val controlPoint1 = preferThumbPos.x + widthVar / 2
                    path.cubicTo(
                        controlPoint1, preferThumbPos.y,
                        controlPoint1, presentThumbPos.y,
                        presentThumbPos.x, presentThumbPos.y
                    )

                    // After the last band the stroke continues one more spacing to the right,
                    // which reaches the right edge.
                    if (index == bandSize - 1) {
                        path.lineTo(presentThumbPos.x + widthVar, presentThumbPos.y)
                    }

                    preferThumbPos = presentThumbPos
                }
            }
            invalidate()
        }

        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)
            canvas?.drawPath(path, pathPaint)
        }
    }

    inner class BandConnectorShadowView
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defResId: Int = 0) :
        View(context, attrs, defStyle, defResId) {
        private var pathPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var path = Path()

        // Traces the same curve as the connector, but starts and ends at the bottom corners and
        // closes the outline, so the area under the curve is filled.
        fun draw(bandList: ArrayList<BandView>) {
            val yMark = height.toFloat()
            path.reset()
            var preferThumbPos = PointF(0f, yMark)
            path.moveTo(preferThumbPos.x, preferThumbPos.y)
            bandList.forEachIndexed { index, bandView ->
                val shapeHeightVar = bandView.thumb.bounds.width() / 2
                val widthVar = getDistance()
                val currentThumbPos = bandView.thumb.bounds.centerX().toFloat() + getBottomPadding()

                if (index == 0) {
                    path.lineTo(preferThumbPos.x, height - currentThumbPos + shapeHeightVar)

                    preferThumbPos = PointF(widthVar, height - currentThumbPos + shapeHeightVar)
                    path.lineTo(preferThumbPos.x, preferThumbPos.y)
                } else {
                    val presentThumbPos = PointF((index + 1) * widthVar, height - currentThumbPos + shapeHeightVar)
                    val controlPoint1 = preferThumbPos.x + (presentThumbPos.x - preferThumbPos.x) / 2
                    path.cubicTo(
                        controlPoint1, preferThumbPos.y,
                        controlPoint1, presentThumbPos.y,
                        presentThumbPos.x, presentThumbPos.y
                    )
                    preferThumbPos = presentThumbPos
                }
            }

            path.lineTo(width.toFloat(), preferThumbPos.y)
            path.lineTo(width.toFloat(), yMark)
            path.close()

            // The vertical gradient runs from shadowColor1 at the top to shadowColor2 at the
            // bottom of the view.
            pathPaint.shader = LinearGradient(0f, 0f, 0f, height.toFloat(), shadowColor1,
                shadowColor2, Shader.TileMode.MIRROR)
            invalidate()
        }

        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)
            canvas?.drawPath(path, pathPaint)
        }
    }

    inner class BandInfoLayout
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defResId: Int = 0) :
        View(context, attrs, defStyle, defResId) {
        private val textPaint = Paint().apply {
            color = customTxtColor
            isAntiAlias = true
            textSize = PixelUtil.dpToPx(context, 12f)
            textAlign = Paint.Align.RIGHT
        }

        init {
            draw()
        }

        private fun draw() {
            invalidate()
        }

        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)
        }
    }

    // Draws one label per name, centred at x = space × (i + 1) so that it lines up with the bars,
    // and 10dp above the top of the track. For width 600 and 5 names, the labels sit at 100
    // through 500.
    inner class BandNameLayout
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defResId: Int = 0) :
        View(context, attrs, defStyle, defResId) {
        var hertz: ArrayList<String>? = null
        private val textPaint = Paint().apply {
            color = customTxtColor
            isAntiAlias = true
            textSize = PixelUtil.dpToPx(context, 12f)
            textAlign = Paint.Align.CENTER
        }

        init {
            draw()
        }

        private fun draw() {
            invalidate()
        }

        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)
            hertz?.let {
                val space = width / (hertz?.size?.plus(1) ?: 3)
                textPaint.textAlign = Paint.Align.CENTER
                var temp = space
                it.forEach { hz ->
                    canvas?.drawText(hz, temp.toFloat(), getTopPadding() - PixelUtil.dpToPx(context, 10), textPaint)
                    temp += space
                }
            }
        }
    }
}
