/*
 * Draws a headset tutorial picture with a glowing circle behind a logo, pulsing ripples around the
 * logo, and one-shot touch ripples. The constructor reads styled attributes, builds a fixed set of
 * ripple image views with staggered, endlessly repeating scale and fade animators, and adds them
 * as children. onMeasure and onDraw place the headset, glow and ripples around a logo corner
 * worked out from the view size and adjustMarginTop, and dispatchDraw paints the logo bitmap over
 * the children. Touches on the logo, or anywhere when isTouchable is set, reset the glow and call
 * the onActionDown and onActionUP callbacks. newRipple adds a CircleView that animates once and
 * removes itself, and setForT2 and setForAnzu swap the headset bitmap and offsets, clear the
 * cached hit rectangle and force a new layout.
 */
package com.daltanor.audio.amelia.presentation.view.custom

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.util.Property
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.daltanor.audio.R
import com.daltanor.base.presentation.view.custom.CircleView
import com.daltanor.base.presentation.view.custom.RippleView
import java.util.concurrent.ThreadLocalRandom

/**
 * Tutorial view that draws the headset with a glowing, rippling logo.
 *
 * States:
 * ----------
 * - Start and Stop the ripple animation.
 * - Trigger a touch ripple with newRipple().
 * - isRippleAnimationRunning() to check the ripple is running or not.
 *
 */

class RazerT1Tutorial(context: Context,
                      private val attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Both glow circles in onDraw use this paint. Its color is replaced by rippleColor at the end
     * of init and later by setGlowColor, and its mask filter is switched on and off on every draw.
     */
    private var glowPaint = Paint().apply {
        color = Color.parseColor("#ffff3643")
        isAntiAlias = true
    }

    /**
     * OUTER blur paints only the halo outside the circle's edge, reaching about 45 px out, so the
     * second circle in onDraw adds a soft rim around the solid first one.
     */
    private val blurMaskFilter = BlurMaskFilter(45f, BlurMaskFilter.Blur.OUTER)

    /**
     * This value is added to the free height before halving, so it moves the logo down by half its
     * value. With height 1000, headset 600 and 125, the logo top is (1000-600+125) shr 1 = 262
     * while the headset top is 200. adjustMarginRight is subtracted the same way in onDraw,
     * shifting the headset left by half its value.
     */
    private var adjustMarginTop = 125
    private var adjustMarginRight = 80
    private var isForT1 = true

    /**
     * The glow, hit rectangle, ripples and touch circle all treat the logo as a square with
     * bmp.width on each side.
     */
    private var bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_tutorial_device_logo)
    private var bmHeadset = BitmapFactory.decodeResource(resources, R.drawable.ic_tutorial_device_t1)

    private val DEFAULT_RIPPLE_SCALE = 4f
    private val DEFAULT_FILL_TYPE = RippleView.Companion.FillStyle.STROKE.type
    private val DEFAULT_DURATION_TIME = 3000
    private val DEFAULT_SCALE = 6f
    private val MIN_RIPPLE_DURATION = 400
    private val MAX_RIPPLE_DURATION = 1000

    private val DEFAULT_RIPPLE_COUNT = 6
    /**
     * When duration holds this value, each touch ripple picks a random length from
     * randomAnimationDuration.
     */
    private val NO_RIPPLE_DURATION = -1

    /**
     * These views start GONE through rippleVisibility, so the looping ripples animate unseen until
     * setGlowColor or resetRipple shows them.
     */
    private val rippleViewList = arrayListOf<ImageView>()
    private var mWidth = 0
    private var mHeight = 0

    /**
     * When false, dispatchDraw skips the logo bitmap; setForAnzu clears it.
     */
    var showThs: Boolean = false

    //Visibility of the ripple views (VISIBLE or GONE)
    private var rippleVisibility = GONE;
    private var rippleColor = 0
    private var rippleStrokeWidth = 0f
    private var rippleRadius = 0f
    private var rippleDurationTime = 0
    private var rippleAmount = 0
    private var rippleScale = 0f
    private var rippleType = 0
    private var rippleDelay = 0
    /**
     * Every ripple view shares this one LayoutParams object, so changing its margins moves all of
     * them at once.
     */
    private var rippleParams: LayoutParams? = null
    private var animatorSet: AnimatorSet? = null
    private var animatorList: ArrayList<Animator>? = null
    private var animationRunning = false

    private var touchRippleStrokeWidth: Float = 0.0f
    private var touchRippleRadius: Float = 0.0f
    private var touchRippleColor = 0
    private var touchRippleScale = DEFAULT_RIPPLE_SCALE
    private var touchRippleType = 0
    /**
     * Length of a touch ripple in ms. NO_RIPPLE_DURATION picks a random length for each ripple,
     * and a nonzero override passed to newRipple replaces the value for all later calls.
     */
    private var duration = NO_RIPPLE_DURATION;

    init {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RazerT1Tutorial)
        rippleColor = array.getColor(R.styleable.RazerT1Tutorial_rippleTutorialColor, context.resources.getColor(R.color.colorAccent));
        rippleStrokeWidth = array.getDimension(R.styleable.RazerT1Tutorial_rippleTutorialStrokeWidth, context.resources.getDimension(R.dimen.rippleStrokeWidth))
        rippleRadius = array.getDimension(R.styleable.RazerT1Tutorial_rippleTutorialRadius, context.resources.getDimension(R.dimen.rippleRadius))
        rippleDurationTime = array.getInt(R.styleable.RazerT1Tutorial_rippleTutorialDuration, DEFAULT_DURATION_TIME)
        rippleAmount = array.getInt(R.styleable.RazerT1Tutorial_rippleTutorialAmount, DEFAULT_RIPPLE_COUNT)
        rippleScale = array.getFloat(R.styleable.RazerT1Tutorial_rippleTutorialScale, DEFAULT_SCALE)
        rippleType = array.getInt(R.styleable.RazerT1Tutorial_rippleTutorialType, DEFAULT_FILL_TYPE)

        touchRippleRadius = array.getDimension(R.styleable.RazerT1Tutorial_rippleTutorialTouchRadius, context.resources.getDimension(R.dimen.rippleRadius))
        touchRippleStrokeWidth = array.getDimension(R.styleable.RazerT1Tutorial_rippleTutorialTouchStrokeWidth, context.resources.getDimension(R.dimen.rippleStrokeWidth))
        touchRippleColor = array.getColor(R.styleable.RazerT1Tutorial_rippleTutorialTouchColor, rippleColor)
        touchRippleType = array.getInt(R.styleable.RazerT1Tutorial_rippleTutorialTouchType, DEFAULT_FILL_TYPE)
        touchRippleScale = array.getFloat(R.styleable.RazerT1Tutorial_rippleTutorialTouchScale, DEFAULT_RIPPLE_SCALE)
        duration = array.getInteger(R.styleable.RazerT1Tutorial_rippleTutorialTouchDuration, NO_RIPPLE_DURATION)

        array.recycle();

        // rippleAmount must be above zero because it divides here. With the defaults, 3000 / 6
        // gives 500 ms, so each ripple starts 500 ms after the one before and the six stay evenly
        // spaced through one cycle.
        rippleDelay = rippleDurationTime / rippleAmount
        // Ripple views are 24 px wider than the logo, 12 px on each side, which is why their
        // margins are set 12 px up and left of the logo corner.
        rippleParams = LayoutParams((bmp.width + 24), (bmp.width + 24))
        animatorSet = AnimatorSet()
        animatorSet?.interpolator = LinearInterpolator()
        animatorList = ArrayList<Animator>()
        glowPaint.color = rippleColor

        // ViewGroups skip onDraw by default; this turns it on so the headset and glow get drawn.
        setWillNotDraw(false); //remove this if draw is not needed
        for (i in 0 until rippleAmount) {
            val rippleView = ImageView(context)
            rippleView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_round_drawable));

            rippleView.visibility = rippleVisibility
            ImageViewCompat.setImageTintList(rippleView, ColorStateList.valueOf(rippleColor))
            addView(rippleView, rippleParams)
            rippleViewList.add(rippleView)

            //add animation
            val animatorScale = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, rippleScale)
            animatorScale.repeatCount = ObjectAnimator.INFINITE
            animatorScale.repeatMode = ObjectAnimator.RESTART
            // All three animators of a ripple share this delay and duration, so its scale and fade
            // stay in step. The set plays every ripple's animators together, and only these delays
            // stagger them.
            animatorScale.startDelay = (i * rippleDelay).toLong()
            animatorScale.duration = (rippleDurationTime).toLong()
            animatorList?.add(animatorScale)

            val animatorScaleY = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, rippleScale)
            animatorScaleY.repeatCount = ObjectAnimator.INFINITE
            animatorScaleY.repeatMode = ObjectAnimator.RESTART
            animatorScaleY.startDelay = (i * rippleDelay).toLong()
            animatorScaleY.duration = (rippleDurationTime).toLong()
            animatorList?.add(animatorScaleY)

            // Fades from 0.3 to fully transparent as the ripple grows, over evenly spaced
            // keyframes.
            val animatorAlpha = ObjectAnimator.ofFloat(rippleView, "Alpha", 0.3f, 0.2f, 0.1f, 0.0f)
            animatorAlpha.repeatCount = ObjectAnimator.INFINITE
            animatorAlpha.repeatMode = ObjectAnimator.RESTART
            animatorAlpha.startDelay = (i * rippleDelay).toLong()
            animatorAlpha.duration = (rippleDurationTime).toLong()
            animatorList?.add(animatorAlpha)
        }

        // The set is only built here; startRippleAnimation starts it.
        animatorSet?.playTogether(animatorList)
        showThs = true
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the spec sizes directly, whatever the mode, and all later position math in this
        // view relies on them.
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        // shr 1 halves the free width, centring the logo horizontally. The same logo corner
        // formula appears again in onDraw, dispatchDraw, onTouchEvent and
        // getCircleViewLayoutParams.
        val left: Int = (mWidth - bmp.width) shr 1
        val top: Int = (mHeight - bmHeadset.height + adjustMarginTop) shr 1

        // Every view gets the same shared rippleParams, so the loop writes the same margins each
        // time.
        rippleViewList.forEach {
            rippleParams?.leftMargin = left - 12
            rippleParams?.topMargin = top - 12
            it.layoutParams = rippleParams
        }
    }


    /**
     * Extra radius added to half the logo width for the glow circle. 12 makes the glow reach past
     * the logo; -45 makes it 45 px smaller than half the logo width. No redraw is requested, so
     * the change shows on the next draw.
     */
    private var elevatedGlowRadius = 12
    fun setElevatedGlowRadiusAnzu(isAnzuFirmware: Boolean) {
        elevatedGlowRadius = if (isAnzuFirmware) {
            -45
        } else{
            12
        }
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The headset is centred in the view and moved left by half of adjustMarginRight. With
        // width 1080, headset 800 and 80, x = (1080-800-80) shr 1 = 100 instead of 140.
        val x: Int = (mWidth - bmHeadset.width - adjustMarginRight) shr 1
        val y: Int = (mHeight - bmHeadset.height) / 2
        val x2: Int = (mWidth - bmp.width) shr 1
        val y2: Int = (mHeight - bmHeadset.height + adjustMarginTop) shr 1

        canvas?.drawBitmap(bmHeadset, x.toFloat(), y.toFloat(), null)

        // The paint still holds the blur filter from the previous frame. It is cleared first to
        // draw the solid disc, then set again for the halo.
        glowPaint.maskFilter = null
        canvas?.drawCircle(x2 + bmp.width / 2f, y2 + bmp.width / 2f, bmp.width / 2f + elevatedGlowRadius, glowPaint)
        glowPaint.maskFilter = blurMaskFilter
        canvas?.drawCircle(x2 + bmp.width / 2f, y2 + bmp.width / 2f, bmp.width / 2f + elevatedGlowRadius, glowPaint)
        // Updates the shared ripple margins without requesting layout, so they take effect on the
        // next layout pass.
        rippleParams?.leftMargin = x2 - 12
        rippleParams?.topMargin = y2 - 12
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // This runs after onDraw and after the children draw, so the logo bitmap sits above the
        // ripple views and the glow.
        super.dispatchDraw(canvas)
        val x2: Int = (mWidth - bmp.width) shr 1
        val y2: Int = (mHeight - bmHeadset.height + adjustMarginTop) shr 1

        if (showThs)
            canvas?.drawBitmap(bmp, x2.toFloat(), y2.toFloat(), null)
    }


    fun startRippleAnimation() {
        // The flag turns repeated starts, and repeated stops, into no-ops.
        if (!isRippleAnimationRunning()) {
            animatorSet?.start()
            animationRunning = true
        }
    }

    var rippleTouchView: ImageView? = null

    fun stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            animatorSet?.end()
            animationRunning = false
        }
    }

    fun isRippleAnimationRunning(): Boolean {
        return animationRunning
    }

    var onActionDown: ((event: MotionEvent) -> Unit?)? = null
    var onActionUP: ((event: MotionEvent) -> Unit?)? = null
    /**
     * Also writes isTouchable. A call with the default false therefore turns off whole-view touch
     * handling as well as hiding the ripples.
     */
    fun setGlowColor(color: Int, isTouchEnable: Boolean = false) {
        isTouchable = isTouchEnable
        Log.e("onTouchEvent ", " setGlowColor " + isTouchable)
        glowPaint.color = color
        rippleViewList.forEach {
            it.visibility = if (isTouchEnable) {
                VISIBLE
            } else {
                GONE
            };
        }
        // Redraws the glow in its new color; the visibility changes redraw the ripple views
        // themselves.
        invalidate()
    }

    private var rectLogo: Rect? = null
    /**
     * Always returns true, so the view consumes every event, including those that arrive while
     * isTouchEnabled is false, and keeps receiving the later events of a gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The hit rectangle is built at the first touch and again after a device variant change.
        // Later changes to size alone do not move it.
        if (rectLogo == null) {
            val x2: Int = (mWidth - bmp.width) shr 1
            val y2: Int = (mHeight - bmHeadset.height + adjustMarginTop) shr 1
            rectLogo = Rect(x2, y2, x2 + bmp.width, y2 + bmp.width)
        }
        Log.e("onTouchEvent ", " onTouchEvent " + isTouchable)
        // isTouchEnabled gates everything below. isTouchable instead widens the hit test from the
        // logo square to the whole view.
        if (!isTouchEnabled) return true
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                if ((rectLogo?.contains(event.getX().toInt(), event.getY().toInt()) == true) || isTouchable) {
                    // Restores the attribute ripple color to the glow and keeps ripple visibility
                    // in line with isTouchable.
                    setGlowColor(rippleColor, isTouchable)
                    onActionDown?.invoke(event)
                }
            }
            MotionEvent.ACTION_UP -> {
                if ((rectLogo?.contains(event.getX().toInt(), event.getY().toInt()) == true) || isTouchable) {
                    onActionUP?.invoke(event)
                }
            }
        }
        return true;
    }


    fun newRipple(durationOverride: Int) {
        // Any exception while building or starting the ripple is caught and dropped, so nothing
        // reaches the caller.
        try {
            // Reuses the attribute set passed to this view, along with the touch ripple color,
            // fill type and stroke width.
            val circleView = CircleView(context, attrs, touchRippleColor, touchRippleType,  touchRippleStrokeWidth)
            circleView.visibility = VISIBLE
            addView(circleView, getCircleViewLayoutParams())
            // A nonzero override is stored in duration rather than used once, so later calls with
            // 0 keep it.
            if (durationOverride != 0)
                duration = durationOverride;
            generateRipple(if (duration == NO_RIPPLE_DURATION) {
                randomAnimationDuration();
            } else {
                duration
            }, circleView).start()
        } catch (e: Exception) {
        }
    }

    /**
     * Builds one ripple run. Scale X and Y grow from 2 to touchRippleScale, alpha runs from 2 down
     * to 0, and the stroke thins; all four animators run together for the same duration.
     */
    private fun generateRipple(duration: Int, target: CircleView) : AnimatorSet {
        val animatorList = mutableListOf<Animator>()
        animatorList.add(
                provideAnimator(
                        target = target,
                        type = View.SCALE_X,
                        animDuration = duration,
                        scale = touchRippleScale
                )
        )

        animatorList.add(
                provideAnimator(
                        target = target,
                        type = View.SCALE_Y,
                        animDuration = duration,
                        scale = touchRippleScale
                )
        )

        animatorList.add(
                provideAnimator(
                        target = target,
                        type = View.ALPHA,
                        animDuration = duration
                )
        )


        // The property is animated by name, so CircleView must offer a setStrokeWidth that takes a
        // float. The thirteen values are spread evenly in time, giving twelve equal steps under
        // the linear interpolator: at 600 ms each step lasts 50 ms, and a 10 px stroke ends at 2
        // px.
        val animator = ObjectAnimator.ofFloat(
            target,
            "strokeWidth",
            touchRippleStrokeWidth,
            (touchRippleStrokeWidth * .999).toFloat(),
            (touchRippleStrokeWidth * .95).toFloat(),
            (touchRippleStrokeWidth * .85).toFloat(),
            (touchRippleStrokeWidth * .8).toFloat(),
            (touchRippleStrokeWidth * .75).toFloat(),
            (touchRippleStrokeWidth * .7).toFloat(),
            (touchRippleStrokeWidth * .65).toFloat(),
            (touchRippleStrokeWidth * .6).toFloat(),
            (touchRippleStrokeWidth * .5).toFloat(),
            (touchRippleStrokeWidth * .4).toFloat(),
            (touchRippleStrokeWidth * .3).toFloat(),
            (touchRippleStrokeWidth * .2).toFloat())

        animator.duration = duration.toLong()
        animator.interpolator = LinearInterpolator()
        animatorList.add(animator)

        return AnimatorSet().apply {
            playTogether(animatorList)
        }
    }


    /**
     * @param type: alpha, ScaleX, ScaleY
     *
     * */
    private fun provideAnimator(
            target: View,
            type: Property<View, Float>,
            animDuration: Int,
            scale: Float = DEFAULT_RIPPLE_SCALE
    ): ObjectAnimator {

        // Every animator made here starts at 2. Alpha ends at 0, and the scales end at the given
        // scale, which defaults to DEFAULT_RIPPLE_SCALE.
        val animator = ObjectAnimator.ofFloat(target,
                type,
                2f,
                if (type == View.ALPHA) 0f else scale
        )

        animator.duration = animDuration.toLong()
        animator.interpolator = AccelerateDecelerateInterpolator()

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            // Three animators per ripple carry this listener. The first to end removes the view,
            // and removeView on a view that is no longer a child does nothing.
            override fun onAnimationEnd(animation: Animator) {
                removeView(target)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        return animator
    }

    private fun getCircleViewLayoutParams(): LayoutParams {
        // The circle has the logo's size and sits on its corner, so the touch ripple starts over
        // the logo. Before the first measure pass both view sizes are zero, and the margins then
        // come from the bitmap sizes alone.
        val diameter = (bmp.width)
        val x2: Int = (mWidth - bmp.width) shr 1
        val y2: Int = (mHeight - bmHeadset.height + adjustMarginTop) shr 1
        val params = LayoutParams(diameter, diameter)
        params.leftMargin = x2
        params.topMargin = y2
        return params
    }

    private fun randomAnimationDuration(): Int {
        // The upper bound is exclusive, so the length falls between 400 and 999 ms.
        return ThreadLocalRandom.current().nextInt(MIN_RIPPLE_DURATION, MAX_RIPPLE_DURATION);
    }

    /**
     * setGlowColor and resetRipple also write isTouchable, so whichever of these calls runs last
     * decides its value.
     */
    private var isTouchable = false
    private var isTouchEnabled = false
    fun setTouchable(b: Boolean) {
        Log.e("onTouchEvent ", " setTouchable " + isTouchable)
        isTouchable = b
    }

    fun setTouchEnabled(b: Boolean) {
        Log.e("onTouchEvent ", " setTouchable " + isTouchable)
        isTouchEnabled = b
    }

    fun setForT2() {
        // adjustMarginRight keeps its current value, so the headset keeps its left shift.
        bmHeadset = BitmapFactory.decodeResource(resources, R.drawable.ic_tutorial_device_t2)
        adjustMarginTop = 50
        // Cleared so that onTouchEvent rebuilds the hit square at the new logo position.
        rectLogo = null
        isForT1 = false
        // Switching to GONE and back requests a new layout, so onMeasure runs again and moves the
        // ripple views to the new logo position.
        visibility = GONE
        visibility = VISIBLE
        invalidate()
    }

    fun setForAnzu() {
        bmHeadset = BitmapFactory.decodeResource(resources, R.drawable.ic_tutorial_device_anzu)
        adjustMarginTop = 325
        rectLogo = null
        // Zero centres the headset horizontally.
        adjustMarginRight = 0
        isForT1 = false
        visibility = GONE
        visibility = VISIBLE
        // Hides the logo bitmap; onDraw still draws the glow circle.
        showThs = false
        invalidate()
    }


    fun resetRipple() {
        // Restores the attribute ripple color and shows the ripple views. It also sets
        // isTouchable, which widens the hit area to the whole view.
        setGlowColor(rippleColor, true)
    }
}
