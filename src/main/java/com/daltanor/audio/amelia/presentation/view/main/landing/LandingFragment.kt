/*
 * Dashboard screen for a connected headset pair. It shows left and right battery gauges, the
 * current equalizer preset with a slide-up list for picking another, and buttons for remapping,
 * tutorials and firmware updates. Headset data is read from the host context cast to
 * LandingFragmentListener, and user choices go back through `listener`. Features are gated by
 * string comparisons on the first headset's firmware version and by `isNewHardware`. While the
 * first-launch intro runs, `btSkip` is visible, and most show-this-view checks wait until it is
 * hidden; between `onResume` and `onPause` a main-looper handler polls the battery.
 */
package com.daltanor.audio.amelia.presentation.view.main.landing

import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.drawable.LevelListDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.common.constant.AncState
import com.daltanor.audio.amelia.data.common.constant.TouchFunctionState
import com.daltanor.audio.amelia.presentation.model.Battery
import com.daltanor.audio.amelia.presentation.model.DeviceState
import com.daltanor.audio.amelia.presentation.model.Equalizer
import com.daltanor.audio.amelia.presentation.model.GestureItem
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.adapter.GestureAdapter
import com.daltanor.audio.amelia.presentation.view.eq_settings.latest.EQSettingsActivityLatest
import com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragment
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFragmentFirmware
import com.daltanor.base.presentation.view.BaseFragment
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.base.presentation.view.custom.VerticalItemDecoration
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

import timber.log.Timber

class LandingFragment : BaseFragment<LandingFragmentListener>(), LandingFragmentView {
    /**
     * Colour animator started by the EQ sheet transition; it is kept here so `onPause` can cancel
     * it.
     */
    var lastAnimation: ValueAnimator? = null
    /**
     * Set in `onPause` and never cleared, so every `onResume` after the first pause re-shows the
     * battery views.
     */
    var onLoseFocuse: Boolean = false
    var progressAnimation: ValueAnimator? = null
    /**
     * True only while the first-launch intro is showing; the skip and tutorial buttons set it to
     * false, and remap visibility checks it.
     */
    var isFirstlaunch = false

    private lateinit var mHeadset: Pair<Headset, Headset>

    override val layoutId: Int = R.layout.fragment_dasboard
    private lateinit var bottomSheetGestureBehavior: BottomSheetBehavior<FrameLayout>

    private var eqAdapter: GestureAdapter? = null

    /**
     * Polls the host for the first headset's battery and refreshes the gauges, then reschedules
     * itself every 60000 ms. `onResume` posts it with a 10 s delay and `onPause` removes it, so
     * polling only runs while the fragment is resumed.
     */
    private val requestBattery: Runnable = object : Runnable {
        override fun run() {
            try {

                if (context != null) {
                    // The null check just above makes the `!!` safe against a detached fragment,
                    // but the cast still requires the host to implement LandingFragmentListener.
                    val headsets: Pair<Headset, Headset>? = (context as LandingFragmentListener?)!!.getHeadset()

                    if (headsets?.first?.battery != null) {
                        setBattery(headsets.first.battery)
                    }
                }

            } catch (e: Exception) {
            }

            // Removing before posting keeps at most one pending copy of this runnable on the
            // handler, even if `onResume` posted it too.
            uiHandler.removeCallbacks(this)
            uiHandler.postDelayed(this, (1 * 60000).toLong())
        }
    }

    /**
     * Remembers a pending firmware update so the notice can be shown later, once the intro is over
     * or the EQ sheet closes.
     */
    private var needsFirmwareUpdate: Boolean = false
    private var isEqVisible: Boolean = false
    val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Lets the host ask whether the EQ sheet is open, for example to close it with `closeEQ`
     * instead of leaving the screen.
     */
    fun isEqShowing(): Boolean = isEqVisible

    companion object {
        /**
         * Only stores the pair in `mHeadset`; no Bundle arguments are set.
         */
        fun newInstance(pheadsets: Pair<Headset, Headset>): LandingFragment {
            val fragment = LandingFragment()
            fragment.mHeadset = pheadsets
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks the host to enable the options menu, which is handled by `onOptionsItemSelected`.
        listener?.setMenu(true)
    }

    /**
     * Hides both gauges and percentages; the L/R labels are optional in the layout, so their
     * lookup is null-safe and wrapped in a catch.
     */
    fun hideBattery() {
        requireView().findViewById<AppCompatImageView>(R.id.ivLeftBattery).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryPercentage).visibility =
            View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ivRightBattery).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvRightBatteryPercentage).visibility =
            View.GONE

        try {
            val leftL = requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryL)
            leftL?.visibility = View.GONE
            val leftR = requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryR)
            leftR?.visibility = View.GONE
        } catch (e: Throwable) {

        }
    }

    /**
     * The `!!` makes this throw when no listener is attached, so callers must read it only while
     * the fragment is attached.
     */
    private val mapSupported get() = listener?.isTouchMappingSupported()!!

    /**
     * Moves the screen to its normal state: ends the intro, reveals feature views allowed by
     * firmware and hardware, and fades the battery views in. `btSkip` is hidden first, because
     * `checkEq`, the battery block and `checkIneedtoShowFirmareUpdate` all treat a visible skip
     * button as the intro still running.
     */
    private fun animate2ndLaunch() {
        requireView().findViewById<RazerButton>(R.id.btSkip).visibility = View.GONE
        val fade = Fade()
        fade.duration = 200
        // Starting the Fade before the visibility changes below makes the transition animate those
        // changes inside clContentLayout.
        TransitionManager.beginDelayedTransition(
            requireView().findViewById(R.id.clContentLayout),
            fade
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvStatus).visibility = View.GONE
        requireView().findViewById<RazerButton>(R.id.btTutorial).visibility = View.GONE

        if (headSset != null && headSset?.first != null) {
            if ((headSset?.first?.highestFirmwareVersion!! > "01.10.07.00"
                        && mapSupported)
                || isNewHardware
            ) {
                requireView().findViewById<RazerButton>(R.id.btRemap).visibility = View.VISIBLE
            }
        }

        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE

        // EQ
        checkEq()

        // Battery
        if (headSset != null) {
            if (headSset?.first?.highestFirmwareVersion!! >= "01.10.00.00"
                || isNewHardware
            ) {
                // Always true here because `btSkip` was hidden at the start of this method.
                if (!requireView().findViewById<RazerButton>(R.id.btSkip).isVisible) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivRightBattery).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivLeftBattery).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tvRightBatteryPercentage).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryPercentage).visibility =
                        View.VISIBLE

                    try {
                        requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryL)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryR)?.visibility =
                            View.VISIBLE
                    } catch (e: Throwable) {

                    }

                    // Each view gets its own AlphaAnimation, fading it from 0 to 1 over 200 ms.
                    val aniLeft = AlphaAnimation(0.0f, 1.0f)
                    aniLeft.duration = 200
                    val aniRight = AlphaAnimation(0.0f, 1.0f)
                    aniRight.duration = 200
                    val anitvLeft = AlphaAnimation(0.0f, 1.0f)
                    anitvLeft.duration = 200
                    val anitvRight = AlphaAnimation(0.0f, 1.0f)
                    anitvRight.duration = 200

                    val left = requireView().findViewById<AppCompatImageView>(R.id.ivLeftBattery)
                    left.startAnimation(aniLeft)
                    val right = requireView().findViewById<AppCompatImageView>(R.id.ivRightBattery)
                    right.startAnimation(aniRight)
                    val tvLeft =
                        requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryPercentage)
                    tvLeft.startAnimation(anitvLeft)
                    val tvRight = requireView().findViewById<AppCompatTextView>(R.id.tvRightBatteryPercentage)
                    tvRight.startAnimation(anitvRight)
                }
            }

            // Without extra parentheses, && binds tighter than ||, so this has the same condition
            // as the remap check above.
            if (headSset?.first?.highestFirmwareVersion!! > "01.10.07.00"
                && mapSupported
                || isNewHardware
            ) {
                requireView().findViewById<RazerButton>(R.id.btRemap).visibility = View.VISIBLE
            }
        }

        // Runs last, after `btSkip` is hidden, so a firmware update recorded during the intro can
        // now show its notice.
        checkIneedtoShowFirmareUpdate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The gesture bottom-sheet behaviour is taken from flGesture, which must be a child of a
        // CoordinatorLayout using BottomSheetBehavior, otherwise `from` throws.
        bottomSheetGestureBehavior =
            BottomSheetBehavior.from(requireView().findViewById<FrameLayout>(R.id.flGesture))

        requireView().findViewById<ConstraintLayout>(R.id.clEq).setSingleOnClickListener {
            // New hardware of product category 7 opens a separate EQ activity; every other device
            // uses the in-place sheet.
            if (isNewHardware && headSset?.first?.productCategory!! == 7.toByte()) {

                val intent = Intent(context, EQSettingsActivityLatest::class.java)
                startActivity(intent)
            } else {
                // The selected index lives in ivSelectedEQ's tag. It is a String when set in the
                // layout and an Int when set by `setEq` or an item click, so both forms are
                // converted before preselecting the adapter row.
                if (requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ).tag is String) {
                    val index: Int =
                        requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ).tag.toString().toInt()
                    eqAdapter?.selectedIndex(index)
                } else {
                    eqAdapter?.selectedIndex(
                        requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ).tag as Int
                    )
                }

                showEQSheet(View.VISIBLE)
            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvFirmwareAvailable).setSingleOnClickListener {
            listener?.showFirmwareUpdate()
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvFirmwareAvailable)
            .setOnLongClickListener {

                // A long press shows the firmware version the listener holds in memory as a toast.
                Toast.makeText(
                    context,
                    "version:" + listener?.getFirmwareVersionOnMemory().toString() + "",
                    Toast.LENGTH_LONG
                )
                    .show()
                true
            }

        // eqInterceptor is made visible together with the sheet and covers the area outside it, so
        // tapping it closes the sheet.
        requireView().findViewById<View>(R.id.eqInterceptor).setSingleOnClickListener {
            showEQSheet(View.GONE)
        }

        // The adapter's positions follow the eqActions array order, so a clicked item's index is
        // also the EQ index sent to the listener.
        val list: ArrayList<GestureItem> = getEqList()

        eqAdapter = GestureAdapter(context!!, list)
        requireView().findViewById<RecyclerView>(R.id.recyclerEq).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerEq).addItemDecoration(
            VerticalItemDecoration(
                resources.getDimensionPixelSize(R.dimen._8dp)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerEq).adapter = eqAdapter

        eqAdapter?.setOnClickListner(object : GestureAdapter.OnItemClick {
            override fun onItemClicked(item: GestureItem) {
                Timber.e("onItemClicked")
                showEQSheet(View.GONE)
                // Text and tag are updated together so the next open of the sheet preselects this
                // item.
                requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ)?.text = item.name
                requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ)?.tag = item.index
                listener?.selectEqIndex(item.index)
                val params = Bundle()

                // Only indexes 0 to 2 get an "eq_type" value; any other index logs "change_eq"
                // with empty params.
                when {
                    item.index == 0 -> params.putString("eq_type", "default")
                    item.index == 1 -> params.putString(
                        "eq_type",
                        "bass_boost"
                    )
                    item.index == 2 -> params.putString(
                        "eq_type",
                        "trebble_boost"
                    )
                }

                if (context != null)
                    FirebaseAnalytics.getInstance(context!!)
                        .logEvent("change_eq", params)
            }
        })

        // The returned flag decides between the intro (`animateFirstLaunch` with a skip button)
        // and the normal layout (`animate2ndLaunch`).
        isFirstlaunch = listener!!.isFirsLaunchAndSave()

        if (listener != null && isFirstlaunch) {
            animateFirstLaunch()
            requireView().findViewById<RazerButton>(R.id.btSkip).setSingleOnClickListener {
                isFirstlaunch = false
                animate2ndLaunch()
            }
        } else {
            animate2ndLaunch()
        }

        // This tutorial button ends the intro as well as opening the tutorial.
        requireView().findViewById<RazerButton>(R.id.btTutorial).setSingleOnClickListener {
            isFirstlaunch = false
            showTutorial()
            animate2ndLaunch()
        }

        // The second tutorial button only opens the tutorial and leaves the intro state alone.
        requireView().findViewById<RazerButton>(R.id.btTutorial2).setSingleOnClickListener {
            showTutorial()
        }

        requireView().findViewById<RazerButton>(R.id.btRemap).setOnClickListener {
            showRemap()
        }

    }

    private fun showRemap() {
        listener?.showRemap()
    }

    override fun onDestroy() {
        // The progress animator can outlive the view; cancelling it stops further update
        // callbacks.
        progressAnimation?.cancel()
        super.onDestroy()
    }

    /**
     * Intro layout: status text, progress bar, "begin tutorial" button and skip button, faded in
     * over 200 ms.
     */
    private fun animateFirstLaunch() {
        val fade = Fade()
        fade.duration = 200
        TransitionManager.beginDelayedTransition(
            requireView().findViewById(R.id.clContentLayout),
            fade
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvStatus).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        requireView().findViewById<RazerButton>(R.id.btTutorial).visibility = View.VISIBLE
        requireView().findViewById<RazerButton>(R.id.btTutorial).text =
            getString(R.string.begin_tutorial)
        requireView().findViewById<RazerButton>(R.id.btSkip).visibility = View.VISIBLE
        // Fills the progress bar from 0 to 100 over 1000 ms. The update listener checks `view`
        // first because it may fire after the view is destroyed.
        val animator = ValueAnimator.ofInt(0, 100)
        animator.duration = 1000
        animator.addUpdateListener {
            if (view?.findViewById<ProgressBar>(R.id.progress) != null)
                requireView().findViewById<ProgressBar>(R.id.progress).progress =
                    it.animatedValue as Int
        }
        animator.start()
        progressAnimation = animator

    }

    // Resolves com.android.internal.R.style.Theme by reflection; 0 if unavailable
    private fun getThemeId(): Int {
        try {
            val themePath = "com.android.internal.R.style.Theme"
            // Worked split: rClassPrefix is "com.android.internal.R$", themeFieldName is
            // "Theme", and styleClassPath is "com.android.internal.R.style", so the class looked up
            // is "com.android.internal.R$style".
            val rClassPrefix = themePath.substring(0, themePath.indexOf(".R.") + 2) + "$"
            val themeFieldName =
                themePath.substring(themePath.lastIndexOf(".") + 1, themePath.length)
            val styleClassPath = themePath.substring(0, themePath.lastIndexOf("."))
            val newClass = Class.forName(
                rClassPrefix + styleClassPath.substring(
                    styleClassPath.lastIndexOf(".") + 1,
                    styleClassPath.length
                )
            )
            val newField = newClass.getDeclaredField(themeFieldName)

            // getInt(null) reads the static field, which needs no instance; any class, field or
            // access error falls through to the catch.
            return newField.getInt(null)
        } catch (e: Throwable) {
            return 0
        }
    }

    private fun showTutorial() {

        // The theme id from `getThemeId` may be 0, and it is passed unchanged to both tutorial
        // dialogs.
        val id = getThemeId()
        // The `!!` requires an attached listener. Both branches use the T1TutorialFragment class
        // name as the tag, so only one tag value identifies either dialog.
        if (listener?.supportFirmwareTutorial()!!) {
            val tut = TutorialFragmentFirmware.newInstance(id, true, getTutorialType())
            tut.show(childFragmentManager, T1TutorialFragment::class.java.name)
        } else {
            val tut = T1TutorialFragment.newInstance(id, true, getTutorialType())
            tut.show(childFragmentManager, T1TutorialFragment::class.java.name)
        }

    }

    override fun onResume() {
        super.onResume()
        // Both headsets must be present to merge battery levels; otherwise the gauges and EQ label
        // keep their previous values.
        if (headSset != null && headSset?.first != null && headSset?.second != null) {
            var battery = headSset!!.first.battery
            val secondaryBattery = headSset!!.second.battery

            // Fill unknown (0xff) levels from the second headset
            if (battery.leftBattery == 0xff) {
                // Example: first left is 0xff, second left is 0xff and second right is 80, so left
                // becomes 0xff here and then 80 from the fallback to the second headset's other
                // side.
                battery.leftBattery = secondaryBattery.leftBattery

                if (battery.leftBattery == 0xff) {
                    battery.leftBattery = secondaryBattery.rightBattery
                }
            }

            if (battery.rightBattery == 0xff) {
                battery.rightBattery = secondaryBattery.rightBattery

                if (battery.rightBattery == 0xff) {
                    battery.rightBattery = secondaryBattery.leftBattery
                }
            }

            battery = headSset?.first!!.battery
            // Pushes the merged levels to both gauges.
            setBattery(battery!!)
            val eqData = headSset?.first?.equalizer

            // The `!!` requires the first headset to carry an equalizer whenever both headsets
            // exist.
            setEq(eqData!!)
        }

        try {
            // After a pause, the battery views are re-shown if firmware or hardware allows and the
            // intro is over; views first shown by `animate2ndLaunch` stay visible anyway.
            if (onLoseFocuse && headSset != null) {
                if ((headSset?.first?.highestFirmwareVersion!! >= "01.10.00.00" || isNewHardware)
                    && !requireView().findViewById<RazerButton>(R.id.btSkip).isVisible
                ) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivRightBattery).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivLeftBattery).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tvRightBatteryPercentage).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryPercentage).visibility =
                        View.VISIBLE

                    try {
                        requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryL)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryR)?.visibility =
                            View.VISIBLE
                    } catch (e: Throwable) {

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        checkEq()

        try {
            if (!isFirstlaunch)
                if ((headSset?.first?.highestFirmwareVersion!! >= "01.10.08.00" && mapSupported)
                    || isNewHardware
                )
                    requireView().findViewById<RazerButton>(R.id.btRemap).visibility = View.VISIBLE
        } catch (e: Exception) {

        }

        // The first battery poll runs 10 s after resume, then `requestBattery` repeats every
        // minute.
        uiHandler.postDelayed(requestBattery, 1000L * 10)
    }

    fun checkEq() {
        try {
            if (!requireView().findViewById<RazerButton>(R.id.btSkip).isVisible) {
                if (headSset?.first?.highestFirmwareVersion!! >= "01.10.05.00" || isNewHardware) {
                    requireView().findViewById<ConstraintLayout>(R.id.clEq).visibility =
                        View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        onLoseFocuse = true
        // Stops the sheet colour animation and battery polling while the fragment is not in the
        // foreground.
        lastAnimation?.cancel()
        uiHandler.removeCallbacks(requestBattery)
    }

    /**
     * Writes the preset name for `eq` into ivSelectedEQ and stores the index in its tag, using a
     * different string array and index mapping per hardware family.
     */
    private fun setEq(eq: Equalizer) {
        val eqActions: Array<String>?
        if (isNewHardware && headSset?.first?.productCategory!! == 7.toByte()) {
            // For category-7 new hardware, the label array is offset by one: index 0 reads element
            // 1, index 2 reads element 3.
            eqActions = context?.resources?.getStringArray(R.array.eqActionst1)

            try {
                requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ)?.text =
                    eqActions!![eq.index + 1]
                requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ)?.tag = eq.index
                // Index 0 hides the text but keeps its space and shows the ivTHX image instead;
                // any other index shows the text.
                requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ).visibility =
                    if (eq.index == 0) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivTHX).visibility =
                    if (eq.index == 0) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // An index outside the array, such as 255 (reading element 256), ends here:
                // element 0 is shown and the tag becomes 255.
                requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivTHX).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ).text =
                    eqActions!![0]
                requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ).tag = 255
            }
        } else {
            eqActions = context?.resources?.getStringArray(R.array.eqActions)
            try {
                var index = eq.index
                // On product category 10, index 2 is shown and stored as 1. Any failure in this
                // branch is ignored, leaving the previous label.
                if (headSset?.first?.productCategory!!.toInt() == 10 && index == 2) {
                    index = 1
                }
                requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ).text = eqActions!![index]
                requireView().findViewById<AppCompatTextView>(R.id.ivSelectedEQ)?.tag = index
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Opens or closes the EQ sheet; `visible` must be View.VISIBLE or View.GONE, since the colour
     * animation only tests for GONE.
     */
    private fun showEQSheet(visible: Int) {
        isEqVisible = visible == View.VISIBLE

        // While an update is pending, the firmware notice is hidden while the sheet is open and
        // restored when it closes.
        if (needsFirmwareUpdate)
            requireView().findViewById<AppCompatTextView>(R.id.tvFirmwareAvailable).visibility =
                if (visible == View.VISIBLE) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.eqInterceptor).visibility = visible
        // The Slide on clEqLayout, a ChangeBounds and a Fade on recyclerEq delayed by 100 ms all
        // run together over bottomEQ.
        val slide = TransitionSet()
        val trans1 = Slide()
        trans1.interpolator = LinearInterpolator()
        trans1.duration = 500
        trans1.addTarget(requireView().findViewById<ConstraintLayout>(R.id.clEqLayout))
        trans1.addListener(object : Transition.TransitionListener {
            // The EQ row is hidden when the transition starts and restored here, so it is not
            // drawn while the sheet moves.
            override fun onTransitionEnd(transition: Transition) {
                if (requireView().findViewById<ConstraintLayout>(R.id.clEq) != null)
                    requireView().findViewById<ConstraintLayout>(R.id.clEq).visibility =
                        View.VISIBLE
            }

            override fun onTransitionResume(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionCancel(transition: Transition) {

            }

            override fun onTransitionStart(transition: Transition) {
                try {
                    requireView().findViewById<ConstraintLayout>(R.id.clEq).visibility =
                        View.INVISIBLE
                    // The animator runs 0 to 1 when opening and is reversed to 1 to 0 when
                    // closing. Only opening sets 1000 ms; closing uses ValueAnimator's default
                    // duration.
                    lastAnimation = ValueAnimator.ofFloat(0f, 1f)
                    if (visible == View.VISIBLE)
                        lastAnimation?.setDuration(1000)
                    lastAnimation?.setInterpolator(AccelerateDecelerateInterpolator())

                    lastAnimation?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animator: ValueAnimator) {
                            val slideOffset = animator.animatedValue as Float
                            transitionBottomSheetBackgroundColor(
                                if (visible
                                    == View.GONE
                                ) 1 - (slideOffset) else slideOffset
                            )
                        }
                    })

                    lastAnimation?.start()
                } catch (e: Exception) {

                }
            }
        })
        val trans2 = Fade()
        trans2.interpolator = AccelerateDecelerateInterpolator()
        trans2.duration = 500
        trans2.startDelay = 100
        trans2.addTarget(requireView().findViewById<RecyclerView>(R.id.recyclerEq))
        slide.setOrdering(TransitionSet.ORDERING_TOGETHER).addTransition(trans1).addTransition(ChangeBounds()).addTransition(trans2)
        // Must be called before the recyclerEq visibility change below so the change is captured
        // and animated.
        TransitionManager.beginDelayedTransition(
            requireView().findViewById(R.id.bottomEQ), slide
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerEq).visibility = visible
    }

    fun closeEQ() {
        showEQSheet(View.GONE)
    }

    /**
     * Colours clEqLayout for a sheet offset from 0 to 1 by blending the two colour resources;
     * failures are swallowed.
     */
    internal fun transitionBottomSheetBackgroundColor(slideOffset: Float) {
        val startColor: Int = ContextCompat.getColor(context!!, R.color.colorBlack)
        val endColor: Int = ContextCompat.getColor(context!!, R.color.colorBlack)

        if (requireView().findViewById<ConstraintLayout>(R.id.clEqLayout) == null) {
            return
        }
        try {
            requireView().findViewById<ConstraintLayout>(R.id.clEqLayout).setBackgroundColor(
                interpolateColor(slideOffset, startColor, endColor)
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Blends each 8-bit ARGB channel linearly; `and 0xff` drops the sign bits that `shr` copies
     * from the alpha byte. Example: start 0xFF000000, end 0xFFFFFFFF, fraction 0.5 gives each
     * colour channel 0 + (0.5 × 255).toInt() = 127, so the result is 0xFF7F7F7F.
     */
    private fun interpolateColor(fraction: Float, startValue: Int, endValue: Int): Int {
        val startA: Int = (startValue shr 24) and 0xff
        val startR: Int = (startValue shr 16) and 0xff
        val startG: Int = (startValue shr 8) and 0xff
        val startB: Int = startValue and 0xff

        val endA: Int = (endValue shr 24) and 0xff
        val endR: Int = (endValue shr 16) and 0xff
        val endG: Int = (endValue shr 8) and 0xff
        val endB: Int = endValue and 0xff

        return ((startA + (fraction * (endA - startA)).toInt()) shl 24) or
                ((startR + (fraction * (endR - startR)).toInt()) shl 16) or
                ((startG + (fraction * (endG - startG)).toInt()) shl 8) or
                (startB + (fraction * (endB - startB)).toInt())
    }

    /**
     * Read fresh from the host on every access; a detached fragment has a null context, and the
     * non-null cast then throws.
     */
    private val headSset: Pair<Headset, Headset>?
        get() = (context as LandingFragmentListener).getHeadset()

    /**
     * Builds one unselected GestureItem per eqActions entry, pairing entry n with eqIcons entry n.
     * A missing array yields an empty list, because 1..0 is an empty range.
     */
    private fun getEqList(): ArrayList<GestureItem> {
        val list: ArrayList<GestureItem> = ArrayList()
        val options: Array<out String>? = context?.resources?.getStringArray(R.array.eqActions)
        val size: Int = options?.size ?: 0

        for (i in 1..size) {
            val name: String = options?.get(i - 1) ?: ""
            val icon: Int = getEqIcon(i - 1)

            list.add(
                GestureItem(
                    name,
                    icon,
                    false
                )
            )
        }

        return list
    }

    private fun getEqIcon(i: Int): Int {
        // Each call obtains and recycles its own TypedArray; a missing resource at that position
        // gives 0.
        val array: TypedArray? = context?.resources?.obtainTypedArray(R.array.eqIcons)
        val icon: Int? = array?.getResourceId(i, 0)
        array?.recycle()

        return icon ?: 0
    }

    /**
     * Maps a touch function value to a row index 0 to 3; unknown values also return 0, the same as
     * the voice assistant option.
     */
    private fun getIndex(tochFunction: Int): Int {
        var index = 0
        if (tochFunction == TouchFunctionState.ENABLE_DISABLE_VOICE_ASSISTANT.value) {
            index = 0
        } else if (tochFunction == TouchFunctionState.STOP_MUSIC.value) {
            index = 1
        } else if (tochFunction == TouchFunctionState.PLAY_PAUSE_MUSIC.value) {
            index = 2
        } else if (tochFunction == TouchFunctionState.ANC_ON_OFF.value) {
            index = 3
        }
        return index
    }

    fun setAudioDevice(audioDevice: Headset) {
        Timber.i("Audio device: $audioDevice")
    }

    /**
     * Dims the right ear image to 30% alpha and hides its gauge with INVISIBLE, so the layout
     * keeps its space; `disableLeft` does the same for the left side.
     */
    private fun disableRight(isDisable: Boolean) {
        requireView().findViewById<AppCompatImageView>(R.id.ivRightEarBird).setAlpha(if (isDisable) 0.3f else 1.0f)
        requireView().findViewById<AppCompatTextView>(R.id.tvRightBatteryPercentage).visibility =
            if (isDisable) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ivRightBattery).visibility =
            if (!isDisable) View.VISIBLE else View.INVISIBLE
    }

    private fun disableLeft(isDisable: Boolean) {
        requireView().findViewById<AppCompatImageView>(R.id.ivLeftEarBird).setAlpha(if (isDisable) 0.3f else 1.0f)
        requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryPercentage).visibility =
            if (isDisable) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ivLeftBattery).visibility =
            if (!isDisable) View.VISIBLE else View.INVISIBLE
    }

    private fun setRightBatteryLevel(chargeLevelRight: Int) {
        // The cast requires a LevelListDrawable, which picks the drawable item whose level range
        // contains the charge; the same number fills the battery_percentage string.
        val battery = requireView().findViewById<AppCompatImageView>(R.id.ivRightBattery).drawable as LevelListDrawable
        battery.level = chargeLevelRight
        requireView().findViewById<AppCompatTextView>(R.id.tvRightBatteryPercentage).text =
            getString(R.string.battery_percentage, chargeLevelRight)
    }

    private fun setLeftBatteryLevel(chargeLevelLeft: Int) {
        val battery = requireView().findViewById<AppCompatImageView>(R.id.ivLeftBattery).drawable as LevelListDrawable
        battery.level = chargeLevelLeft
        requireView().findViewById<AppCompatTextView>(R.id.tvLeftBatteryPercentage).text =
            getString(R.string.battery_percentage, chargeLevelLeft)
    }

    fun setDeviceState(deviceState: DeviceState) {
    }

    fun setAudioDeviceState(audioDeviceState: DeviceState) {
        Timber.i("Audio device state: $audioDeviceState")
    }

    /**
     * Used by both `onResume` and the `requestBattery` poll; values are passed through without a
     * range check.
     */
    fun setBattery(battery: Battery) {
        setLeftBatteryLevel(battery.leftBattery)
        setRightBatteryLevel(battery.rightBattery)
    }

    fun setAncState(ancState: AncState) {
        Timber.i("ANC state - $ancState")
    }

    fun setFwUpdate(isLatest: Boolean) {
        Timber.i("Fw - isLatest: $isLatest")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The settings id comes from the base module's R class, not this app's R.
        return if (item.itemId == com.daltanor.base.R.id.action_settings) {
            listener?.showSettings()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Clears the pending flag so later calls to `showEQSheet` and `checkIneedtoShowFirmareUpdate`
     * no longer show the notice.
     */
    fun hideFirwareUpdateText() {
        requireView().findViewById<AppCompatTextView>(R.id.tvFirmwareAvailable).visibility = View.GONE
        needsFirmwareUpdate = false
    }

    /**
     * Shows a pending notice only when the intro is over; `needsFirmwareUpdate()` sets the flag
     * and `animate2ndLaunch` calls this at its end.
     */
    fun checkIneedtoShowFirmareUpdate() {
        if (needsFirmwareUpdate) {
            if (!requireView().findViewById<RazerButton>(R.id.btSkip).isVisible) {
                requireView().findViewById<AppCompatTextView>(R.id.tvFirmwareAvailable).visibility =
                    View.VISIBLE
            }
        }
    }

    fun showMapping() {
        if (headSset != null)
            if (headSset?.first != null)
                // Same remap rule as `animate2ndLaunch`, plus the intro must have ended.
                if (((headSset?.first?.highestFirmwareVersion!! > "01.10.07.00" && mapSupported) || isNewHardware) && !isFirstlaunch) {
                    requireView().findViewById<RazerButton>(R.id.btRemap).visibility = View.VISIBLE
                }
    }

    /**
     * Product category 10 gives 3, otherwise a shifted product id above 2 gives 1, and anything
     * else gives 2. Example: category 10 with shifted id 5 still gives 3, because the category is
     * checked first.
     */
    fun getTutorialType(): Int {
        if (headSset?.first!!.productCategory == 10.toByte()) return 3

        val productID = headSset?.first?.shiftedProductId()

        if (productID!! > 2) {
            return 1
        }
        return 2
    }

    val isNewHardware: Boolean get() {
        // True when the shifted product id exceeds 2 or the product category is 10. Both `!!`
        // require a first headset, so reading this without one throws.
        return headSset?.first?.shiftedProductId()!! > 2 || headSset?.first?.productCategory!! == 10.toByte()
    }

    /**
     * Records the update even during the intro, so `checkIneedtoShowFirmareUpdate` can show the
     * notice once `btSkip` is hidden.
     */
    fun needsFirmwareUpdate() {
        needsFirmwareUpdate = true
        if (!requireView().findViewById<RazerButton>(R.id.btSkip).isVisible) {
            requireView().findViewById<AppCompatTextView>(R.id.tvFirmwareAvailable).visibility =
                View.VISIBLE
        }
    }

}
