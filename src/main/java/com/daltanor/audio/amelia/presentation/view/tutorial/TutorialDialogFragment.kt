/*
 * Runs an on-screen earbud gesture tutorial. The user practises a tap gesture on a central button,
 * the screen reports whether the timing was right, and a replay shows the gesture by injecting
 * synthetic touches. The fragment is the passive view of TutorialDialogFragmentPresenter: touches
 * and gesture-detector callbacks go to the presenter, and the presenter calls back into the on*,
 * perform* and scale* methods to change the UI. The gesture being practised lives in
 * presenter.currentTap, and several callbacks branch on it. Views of the fragment layout are
 * looked up through requireView on each use, so these methods need a live view between
 * onViewCreated and view destruction.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable

import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.FragmentManager
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager

import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.tutorial.TapEvents.DOUBLETAP
import com.daltanor.audio.amelia.presentation.view.tutorial.TapEvents.HOLD
import com.daltanor.audio.amelia.presentation.view.tutorial.TapEvents.SINGLETAP
import com.daltanor.audio.amelia.presentation.view.tutorial.TapEvents.TRIPLEHOLD
import com.daltanor.audio.amelia.presentation.view.tutorial.TapEvents.TRIPLETAP
import com.daltanor.base.presentation.view.BaseDialogFragment
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.base.presentation.view.custom.RippleBackground
import com.daltanor.base.presentation.view.custom.RippleView
import com.daltanor.base.presentation.view.custom.RoundedButton
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

import dagger.Lazy

import timber.log.Timber

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements both gesture-detector listener interfaces itself, so one GestureDetectorCompat
 * (mDetector) can report taps, double taps, long presses and scrolls to this object. Each of those
 * callbacks records times or relays the event to the presenter.
 */
class TutorialDialogFragment : BaseDialogFragment<TutorialDialogListener>(), TutorialDialogFragmentView, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Built in setListeners, with this fragment as both the gesture listener and the double-tap
     * listener.
     */
    private lateinit var mDetector: GestureDetectorCompat
    /**
     * Created in onCreate from the fragment context, before super.onCreate. The perform* replay
     * coroutines use it to send synthetic down and release events to the tap button.
     */
    lateinit var injectionManager: InjectionManager

    /**
     * A dagger Lazy: the presenter is created on the first get() call, in onCreate at attachView,
     * and every later get() returns that same instance.
     */
    @Inject
    lateinit var presenter: Lazy<TutorialDialogFragmentPresenter>
    /**
     * Holds the dialog most recently opened by onShowInfoDialog. The hint dialog opened by
     * onShowHintDialog is not stored here.
     */
    var firstTimeDialog: AlertDialog? = null
    /**
     * Each perform* method and onReplayEnd overwrites this job. onDestroy therefore cancels only
     * the most recent one.
     */
    var lastAnimationJob: Job? = null
    /**
     * Set by newInstance and read once, at the end of onViewCreated.
     */
    var hideSettings = false
    /**
     * ARGB accent color resolved from the activity theme in onCreate. It stays 0 when there is no
     * activity. Every label writer formats it into a font tag.
     */
    var accentColor = 0

    private lateinit var touchListener: View.OnTouchListener

    private val tapButtonLocation = IntArray(2)

    companion object {
        // setStyle is applied here, before the fragment is shown, because the style only takes
        // effect when the dialog is created. hideSettings defaults to false, which keeps the
        // settings button visible.
        fun newInstance(
            @StyleRes themeResource: Int,
            hideSettings: Boolean = false
        ): TutorialDialogFragment {
            val tutorialDialogFragment = TutorialDialogFragment()
            tutorialDialogFragment.setStyle(STYLE_NORMAL, themeResource)
            tutorialDialogFragment.hideSettings = hideSettings
            return tutorialDialogFragment
        }
    }

    /**
     * Pixel size of the _14ssp dimension, read in onViewCreated.
     */
    private var labelTextSize: Int = 0
    override val layoutId: Int = R.layout.fragment_tutorial_single_press

    /**
     * Adds the fragment with commitAllowingStateLoss instead of the base show, so a call made
     * after the host has saved its state does not throw IllegalStateException. Any exception from
     * the transaction is caught and dropped, and no dialog appears.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    /**
     * injectionManager is built before super.onCreate so that it exists for every later lifecycle
     * step. attachView receives the fragment lifecycle so the presenter can follow it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        injectionManager = InjectionManager(context)
        super.onCreate(savedInstanceState)

        presenter.get().attachView(this, lifecycle)

        // resolveAttribute with resolveRefs true follows theme references to the final value. When
        // colorAccent resolves to a color, data holds that ARGB color itself.
        val typedValue = TypedValue()
        activity?.theme?.resolveAttribute(R.attr.colorAccent, typedValue, true)
        accentColor = typedValue.data
    }

    /**
     * The title feature is removed here, while the dialog is being created, because requestFeature
     * is only accepted before the window's content is set.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * Steps run in this order: toolbar, label size, ripple start, listeners, then
     * presenter.setUpUi. Every view already has its listeners by the time setUpUi runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolBar()
        labelTextSize = resources.getDimensionPixelSize(R.dimen._14ssp)
        presenter.get().startRipple()
        setListeners()
        presenter.get().setUpUi()

        // When hideSettings is set, the settings button is hidden after setUpUi, so nothing the
        // presenter does there can leave it visible.
        if (hideSettings) requireView().findViewById<RoundedButton>(R.id.action_settings).visibility = View.GONE
    }

    /**
     * Wires every interactive view. It needs the created view, so it is called from onViewCreated.
     */
    private fun setListeners() {
        this.mDetector = GestureDetectorCompat(
            context,
            this
        )
        this.mDetector.setOnDoubleTapListener(this)
        // Raw down and up events on the tap button go straight to the presenter, and every other
        // action is ignored. Returning true consumes each event, so the button's own click
        // handling never runs.
        touchListener = View.OnTouchListener { _, event ->
            event.getPointerId(0)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> presenter.get().onActionDown(event)
                MotionEvent.ACTION_UP -> presenter.get().onActionUP(event)
            }
            true
        }

        requireView().findViewById<AppCompatImageView>(R.id.tapButton).setOnTouchListener(touchListener)
        // The replay button logs a tutorial_event with button=replay, asks the presenter to replay
        // the current gesture, and hides the replay and try-other buttons while the replay plays.
        requireView().findViewById<MaterialButton>(R.id.btPlayAgain).setSingleOnClickListener {
            val params = Bundle()
            params.putString("button", "replay")
            context?.let { it1 -> FirebaseAnalytics.getInstance(it1).logEvent("tutorial_event", params) }
            presenter.get().replayTap()
            onHideReplayBtn(true)
        }
        // The label and its description both open the info dialog through onLabelClick.
        requireView().findViewById<MaterialTextView>(R.id.tvLabel).setSingleOnClickListener {
            onLabelClick()
        }
        requireView().findViewById<MaterialTextView>(R.id.tvLabelDes).setSingleOnClickListener {
            onLabelClick()
        }

        // Logs button=other_gesture, then lets the presenter open the gesture picker.
        requireView().findViewById<MaterialButton>(R.id.btTryOtherGesture).setSingleOnClickListener {
            val params = Bundle()
            params.putString("button", "other_gesture")
            context?.let { it1 -> FirebaseAnalytics.getInstance(it1).logEvent("tutorial_event", params) }
            presenter.get().showGestureDialog()
        }

        // listener comes from BaseDialogFragment. When it is null, tapping the settings button
        // does nothing.
        requireView().findViewById<RoundedButton>(R.id.action_settings).setSingleOnClickListener {
            listener?.onMenu()
        }
    }

    /**
     * Shared by both label views: logs button=info_dialog, then asks the presenter for the info
     * dialog. The log call is skipped when the fragment has no context.
     */
    private fun onLabelClick() {
        val params = Bundle()
        params.putString("button", "info_dialog")
        context?.let { it1 ->
            FirebaseAnalytics.getInstance(it1).logEvent("tutorial_event", params)
        }
        presenter.get().showInfoDialog()
    }

    /**
     * The safe call means no ripple is drawn if rippleView is absent from the layout.
     */
    override fun showRippleAnim(duration: Int) {
        requireView().findViewById<RippleView>(R.id.rippleView)
            ?.newRipple(duration)
    }

    /**
     * Starts the background ripple only when it is not already running, so repeated calls do not
     * restart it. onShowRipple and onDown use the same check.
     */
    override fun onStartRipple() {
        if (!requireView().findViewById<RippleBackground>(R.id.rippleBg).isRippleAnimationRunning)
            requireView().findViewById<RippleBackground>(R.id.rippleBg).startRippleAnimation()
    }

    /**
     * Resets the screen for a newly chosen gesture. The tap button returns to its idle color, the
     * status button, try-other button and single-tap group are hidden, and then the labels are
     * rewritten.
     */
    override fun onSetTappingUi(
        tapEvents: TapEvents
    ) {
        updateBackground(false)
        requireView().findViewById<MaterialButton>(R.id.btTryOtherGesture).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.statusButton).visibility = View.GONE
        requireView().findViewById<Group>(R.id.singleTapGroup).visibility = View.GONE
        setTappingLabels(tapEvents)
    }

    /**
     * Picks the label writer for the gesture. Any other TapEvents value leaves the labels as they
     * were.
     */
    private fun setTappingLabels(currentTap: TapEvents) {
        when (currentTap) {
            SINGLETAP -> {
                singleTapLabel()
            }
            DOUBLETAP -> {
                doubleTapLabel()
            }
            TRIPLETAP -> {
                trippleTapLabel()
            }
            TRIPLEHOLD -> {
                trippleTapHoldLabel()
            }
            HOLD -> {
                holdLabel()
            }
            else -> {
            }
        }
    }

    /**
     * Reuses the battery-alert layout as a generic message card. The battery content group is
     * hidden, and its two text views carry the single-press title and explanation.
     */
    override fun onShowInfoDialog() {
        val dialogView =
            layoutInflater.inflate(R.layout.layout_battery_alert, null)
        dialogView.findViewById<CardView>(R.id.batteryLowUI).visibility = View.VISIBLE
        dialogView.findViewById<Group>(R.id.batteryContent).visibility = View.GONE
        dialogView.findViewById<AppCompatTextView>(R.id.tvBatteryLevel).text =
            getString(R.string.single_press)
        dialogView.findViewById<AppCompatTextView>(R.id.tvBatteryMinimum).text =
            getString(R.string.to_avoid_accidental_trigger_of_your_earbuds_weve_added_a_small_delay_on_the_single_tap_turning_it_into_a_meaningful_single_press)
        dialogView.findViewById<RazerButton>(R.id.btCloseAlert).visibility = View.VISIBLE
        dialogView.findViewById<RazerButton>(R.id.btCloseAlert).text = getString(R.string.understood)
        // The shown dialog is kept in firstTimeDialog, and the close button below dismisses it.
        val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setView(dialogView)
            .show()
        firstTimeDialog = dialog

        dialogView.findViewById<RazerButton>(R.id.btCloseAlert).setSingleOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Same card layout as onShowInfoDialog, but with the tutorial title and a start button. This
     * dialog is not stored in a field.
     */
    override fun onShowHintDialog() {
        val dialogView =
            layoutInflater.inflate(R.layout.layout_battery_alert, null)
        dialogView.findViewById<CardView>(R.id.batteryLowUI).visibility = View.VISIBLE
        dialogView.findViewById<Group>(R.id.batteryContent).visibility = View.GONE
        dialogView.findViewById<AppCompatTextView>(R.id.tvBatteryLevel).text =
            getString(R.string.tutorial)
        dialogView.findViewById<AppCompatTextView>(R.id.tvBatteryMinimum).text =
            getString(R.string.practice_the_gesture_first_then_reproduce_by_pressing_the_middle_circle)
        dialogView.findViewById<RazerButton>(R.id.btCloseAlert).visibility = View.VISIBLE
        dialogView.findViewById<RazerButton>(R.id.btCloseAlert).text = getString(R.string.start)
        val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setView(dialogView)
            .show()

        dialogView.findViewById<RazerButton>(R.id.btCloseAlert).setSingleOnClickListener {
            dialog.dismiss()
        }
        // A dismiss listener fires on every dismissal: the start button, the back key, or an
        // outside touch if cancelable. So the tutorial always moves to single-tap practice once
        // this hint closes.
        dialog.setOnDismissListener{
            presenter.get().setTappingUi(TapEvents.SINGLETAP)
        }
    }

    /**
     * Gesture picker shown by onShowGestureDialog. It is kept so that onDismissDialog can close it
     * later.
     */
    private var mAlertDialog: AlertDialog? = null
    /**
     * Builds the picker with one button per gesture, marks the button for presenter.currentTap as
     * selected, and shows the picker. Other TapEvents values leave no button selected.
     */
    override fun onShowGestureDialog(cancalable: Boolean) {
        val dialogView =
            layoutInflater.inflate(R.layout.layout_gestures, null)
        val dialogBuilder =
            AlertDialog.Builder(requireContext(), R.style.AlertDialog_bape).setView(dialogView)

        // The close button is hidden, so the picker closes by being cancelled or through
        // onDismissDialog.
        dialogView.findViewById<RazerButton>(R.id.btClose).visibility = View.GONE

        when (presenter.get().currentTap) {
            SINGLETAP -> {
                dialogView.findViewById<RazerButton>(R.id.btSinglePress).isSelected = true
            }
            DOUBLETAP -> {
                dialogView.findViewById<RazerButton>(R.id.btDoubleTap).isSelected = true
            }
            TRIPLETAP -> {
                dialogView.findViewById<RazerButton>(R.id.btTrippleTap).isSelected = true
            }
            TRIPLEHOLD -> {
                dialogView.findViewById<RazerButton>(R.id.btTrippleTapHold).isSelected = true
            }
            HOLD -> {
                dialogView.findViewById<RazerButton>(R.id.btHold).isSelected = true
            }
            else -> {
            }
        }

        // When cancalable is false, cancelling the picker (back key or outside touch) also
        // dismisses the whole tutorial fragment. When it is true, only the picker closes.
        dialogBuilder.setOnCancelListener {
            if (!cancalable) {
                dismiss()
            }
        }

        // The dialog is shown first and the click listeners are attached afterwards. dialogView is
        // already part of the shown dialog, so the listeners still take effect.
        mAlertDialog = dialogBuilder.show()
        // Each gesture button only tells the presenter which gesture to practise. The picker stays
        // open unless something calls onDismissDialog or the picker is cancelled.
        dialogView.findViewById<RazerButton>(R.id.btSinglePress).setSingleOnClickListener {
            presenter.get().setTappingUi(TapEvents.SINGLETAP)
        }

        dialogView.findViewById<RazerButton>(R.id.btDoubleTap).setSingleOnClickListener {
            presenter.get().setTappingUi(TapEvents.DOUBLETAP)
        }

        dialogView.findViewById<RazerButton>(R.id.btTrippleTap).setSingleOnClickListener {
            presenter.get().setTappingUi(TapEvents.TRIPLETAP)
        }

        dialogView.findViewById<RazerButton>(R.id.btTrippleTapHold).setSingleOnClickListener {
            presenter.get().setTappingUi(TapEvents.TRIPLEHOLD)
        }

        dialogView.findViewById<RazerButton>(R.id.btHold).setSingleOnClickListener {
            presenter.get().setTappingUi(TapEvents.HOLD)
        }

        dialogView.findViewById<RazerButton>(R.id.btClose).setSingleOnClickListener {
            presenter.get().dismissAlert()
            if (!presenter.get().isFirstTime) {
                try {
                    dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Each property is given a single target value, so the animator starts from the current scale.
     * For example, a button at 1.0 grows to 1.4 over duration ms. repeatCount 0 makes it run once.
     */
    override fun scaleUpTapButton(duration: Long) {
        ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<RippleBackground>(R.id.rippleBg),
            PropertyValuesHolder.ofFloat("scaleX", 1.4f),
            PropertyValuesHolder.ofFloat("scaleY", 1.4f)
        ).apply {
            this.duration = duration
            repeatCount = 0
            start()
        }
    }

    /**
     * Mirror of scaleUpTapButton: returns the ripple background from its current scale to 1.0. For
     * example, it shrinks from 1.4 back to 1.0 over duration ms.
     */
    override fun scaleDownTapButton(duration: Long) {
        ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<RippleBackground>(R.id.rippleBg),
            PropertyValuesHolder.ofFloat("scaleX", 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f)
        ).apply {
            this.duration = duration
            repeatCount = 0
            start()
        }
    }

    /**
     * Closes the gesture picker if one was ever shown. Otherwise it does nothing.
     */
    override fun onDismissDialog() {
        mAlertDialog?.dismiss()
    }

    /**
     * The fade transition is started before the visibility changes, so both buttons fade out
     * instead of vanishing at once.
     */
    override fun onHideStatus() {
        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.containerLayout),
            Fade()
        )
        requireView().findViewById<MaterialButton>(R.id.statusButton).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.btTryOtherGesture).visibility = View.GONE
    }

    /**
     * Window animations are set here, after the dialog exists. The !! throws if the fragment has
     * no dialog or window at this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    /**
     * Sets the toolbar title, tints the back icon with colorTitle, and makes the navigation button
     * dismiss the whole tutorial. The !! throws if the ic_back drawable cannot be loaded.
     */
    private fun setUpToolBar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            findViewById<AppCompatTextView>(R.id.toolbar_title).text =
                getString(R.string.try_gestures)
            val navIcon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_back)!!
            DrawableCompat.setTint(
                navIcon,
                ContextCompat.getColor(requireContext(), R.color.colorTitle)
            )
            navigationIcon = navIcon
            navigationContentDescription = getString(R.string.back)
            setNavigationOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Reveals singleTapGroup with a 500 ms slide from the bottom. The constraint set is cloned
     * from the current layout, the transition is begun, and only then does applyTo change the
     * group's visibility. If applyTo ran first, the group would appear without animation.
     */
    override fun onSetSingleTapUI() {
        val constraintSet = ConstraintSet().apply {
            clone(requireView().findViewById<ConstraintLayout>(R.id.containerLayout))
        }
        val mSlide = Slide()
        mSlide.slideEdge = Gravity.BOTTOM
        mSlide.duration = 500

        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.containerLayout),
            mSlide
        )

        constraintSet.setVisibility(requireView().findViewById<Group>(R.id.singleTapGroup).id, View.VISIBLE)
        constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.containerLayout))
    }

    /**
     * Enabled shows the try-other button fully opaque, and disabled shows it at alpha 0.5.
     */
    override fun onEnableTryAgain(isEnable: Boolean) {
        requireView().findViewById<MaterialButton>(R.id.btTryOtherGesture).apply {
            this.isEnabled = isEnable
            this.alpha = if (isEnable) 1f else 0.5f
            this.alpha = if (isEnable) 1f else 0.5f
        }
    }

    /**
     * Example: an accentColor of 0xFF6200EE formats as "FF6200EE", and substring(2) drops the
     * alpha byte to give "6200EE". That value fills %s in the font tag, so the label renders bold
     * in the accent color. This writer passes mapping index 0; the others use 1 for double tap, 2
     * for triple tap, 3 for hold and 4 for triple tap hold.
     */
    private fun singleTapLabel() {
        val colorCode = String.format("%X", accentColor)
        val color = colorCode.substring(2)

        val name =
            "<font color=\"#%s\"><b>" + getString(R.string.single_press) + "</b></font>"
        val text = String.format(name, color)

        requireView().findViewById<MaterialTextView>(R.id.tvLabel).text =
            HtmlCompat.fromHtml(
                text,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        // Only the single-press label shows the info icon at its end. The other writers clear the
        // compound drawables, because tvLabel is shared by every gesture.
        requireView().findViewById<MaterialTextView>(R.id.tvLabel)
            .setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_information_line,
                0
            )

        requireView().findViewById<MaterialTextView>(R.id.tvLabelDes).text =
            presenter.get().getLastMapping(requireContext(), 0)

        requireView().findViewById<MaterialTextView>(R.id.tvLabelLastSync).text =
            presenter.get().lastSync
    }

    /**
     * Same scheme as singleTapLabel, with the double-tap text, mapping index 1 and no icon.
     */
    private fun doubleTapLabel() {
        val colorCode = String.format("%X", accentColor)
        val color = colorCode.substring(2)
        val name =
            "<font color=\"#%s\"><b>" + getString(R.string.double_tap) + "</b></font>"
        val text = String.format(name, color)
        requireView().findViewById<MaterialTextView>(R.id.tvLabel).text =
            HtmlCompat.fromHtml(
                text,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        requireView().findViewById<MaterialTextView>(R.id.tvLabel)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        requireView().findViewById<MaterialTextView>(R.id.tvLabelDes).text =
            presenter.get().getLastMapping(requireContext(), 1)

        requireView().findViewById<MaterialTextView>(R.id.tvLabelLastSync).text =
            presenter.get().lastSync
    }

    /**
     * Same scheme, with the long-press text and mapping index 3. The last-sync text is set first
     * here, but the order has no visible effect.
     */
    private fun holdLabel() {
        val colorCode = String.format("%X", accentColor)
        val color = colorCode.substring(2)
        val name = "<font color=\"#%s\"><b>" + getString(R.string.long_press_for_2_seconds) + "</b></font>"
        val text = String.format(name, color)

        requireView().findViewById<MaterialTextView>(R.id.tvLabelLastSync).text =
            presenter.get().lastSync

        requireView().findViewById<MaterialTextView>(R.id.tvLabel).text =
            HtmlCompat.fromHtml(
                text,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        requireView().findViewById<MaterialTextView>(R.id.tvLabel)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        requireView().findViewById<MaterialTextView>(R.id.tvLabelDes).text =
            presenter.get().getLastMapping(requireContext(), 3)
    }

    /**
     * Same scheme, with the triple-tap-hold text and mapping index 4.
     */
    private fun trippleTapHoldLabel() {
        val colorCode = String.format("%X", accentColor)
        val color = colorCode.substring(2)
        val name =
            "<font color=\"#%s\"><b>" + getString(R.string.triple_tap__hold_last_tap_for_2_seconds) + "</b></font>"
        val text = String.format(name, color)

        requireView().findViewById<MaterialTextView>(R.id.tvLabel).text =
            HtmlCompat.fromHtml(
                text,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        requireView().findViewById<MaterialTextView>(R.id.tvLabel)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        requireView().findViewById<MaterialTextView>(R.id.tvLabelDes).text =
            presenter.get().getLastMapping(requireContext(), 4)
        requireView().findViewById<MaterialTextView>(R.id.tvLabelLastSync).text =
            presenter.get().lastSync
    }

    /**
     * Same scheme, with the triple-tap text and mapping index 2.
     */
    private fun trippleTapLabel() {

        val colorCode = String.format("%X", accentColor)
        val color = colorCode.substring(2)
        val name =
            "<font color=\"#%s\"><b>" + getString(R.string.triple_tap) + "</b></font>"
        val text = String.format(name, color)

        requireView().findViewById<MaterialTextView>(R.id.tvLabelLastSync).text =
            presenter.get().lastSync

        requireView().findViewById<MaterialTextView>(R.id.tvLabel).text =
            HtmlCompat.fromHtml(
                text,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        requireView().findViewById<MaterialTextView>(R.id.tvLabel)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        requireView().findViewById<MaterialTextView>(R.id.tvLabelDes).text =
            presenter.get().getLastMapping(requireContext(), 2)
    }



    /**
     * Makes sure the ripple is running, begins a fade on the container, then recolors the tap
     * button: visible true uses the pressed color and false uses the idle color.
     */
    override fun onShowRipple(visible: Boolean) {
        if (!requireView().findViewById<RippleBackground>(R.id.rippleBg).isRippleAnimationRunning)
            requireView().findViewById<RippleBackground>(R.id.rippleBg).startRippleAnimation()
        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.containerLayout),
            Fade()
        )
        updateBackground(visible)
    }

    /**
     * Hides the buttons by setting alpha to 0 and disabling them, not by GONE, so they keep their
     * layout space and nothing below them shifts. Nothing changes unless both buttons are found.
     */
    private fun onHideReplayBtn(isHide: Boolean) {
        if (requireView().findViewById<MaterialButton>(R.id.btPlayAgain) != null && requireView().findViewById<MaterialButton>(R.id.btTryOtherGesture) != null) {
            if (isHide) {
                requireView().findViewById<MaterialButton>(R.id.btPlayAgain).apply {
                    this.alpha = 0f
                    this.isEnabled = false
                }

                requireView().findViewById<MaterialButton>(R.id.btTryOtherGesture).apply {
                    this.alpha = 0f
                    this.isEnabled = false
                }
            } else {
                requireView().findViewById<MaterialButton>(R.id.btPlayAgain).apply {
                    this.alpha = 1f
                    this.isEnabled = true
                }

                requireView().findViewById<MaterialButton>(R.id.btTryOtherGesture).apply {
                    this.alpha = 1f
                    this.isEnabled = true
                }
            }
        }
    }

    /**
     * Recolors the tap button's background drawable in place. A ShapeDrawable is recolored through
     * its paint, while a GradientDrawable or ColorDrawable gets setColor. Any other drawable type
     * is left unchanged. visible true picks colorTapButtonPress; false picks colorTapButton.
     */
    private fun updateBackground(visible: Boolean) {
        val background = requireView().findViewById<AppCompatImageView>(R.id.tapButton).background
        if (background is ShapeDrawable) {
            val paint = (background as ShapeDrawable).paint
            val colorRes = if (visible) {
                ContextCompat.getColor(requireContext(), R.color.colorTapButtonPress)
            } else {
                ContextCompat.getColor(requireContext(), R.color.colorTapButton)
            }
            paint.color = colorRes
        } else if (background is GradientDrawable) {
            val colorRes = if (visible) {
                ContextCompat.getColor(requireContext(), R.color.colorTapButtonPress)
            } else {
                ContextCompat.getColor(requireContext(), R.color.colorTapButton)
            }

            (background as GradientDrawable).setColor(colorRes);
        } else if (background is ColorDrawable) {
            val colorRes = if (visible) {
                ContextCompat.getColor(requireContext(), R.color.colorTapButtonPress)
            } else {
                ContextCompat.getColor(requireContext(), R.color.colorTapButton)
            }

            (background as ColorDrawable).setColor(colorRes);
        }
    }

    /**
     * Presenter-facing wrapper that shows the replay and try-other buttons.
     */
    override fun onShowReplay() {
        onHideReplayBtn(false)
    }

    /**
     * Presenter-facing wrapper that hides the replay and try-other buttons.
     */
    override fun onHideReplay() {
        onHideReplayBtn(true)
    }


    //GestureDetectorCompat
    override fun onDoubleTap(p0: MotionEvent?): Boolean {
        // Logs the event time, then leaves the decision to presenter.onDoubleTap.
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onDoubleTap  time${p0?.eventTime}")
        presenter.get().onDoubleTap()
        return true
    }

    /**
     * Receives the events inside a double tap. In SINGLETAP practice, any such event shows the
     * too-soon status. Every other gesture ignores it here.
     */
    override fun onDoubleTapEvent(p0: MotionEvent?): Boolean {
        when (presenter.get().currentTap) {
            SINGLETAP -> {
                onTimingTooShort()
            }
            DOUBLETAP -> {
            }
            TRIPLEHOLD -> {
            }
            TRIPLETAP -> {
            }
            HOLD -> {
            }
            else -> {
            }
        }
        return true
    }

    /**
     * The detector reports this only once a second tap can no longer follow, so the presenter gets
     * a tap that is known to be single.
     */
    override fun onSingleTapConfirmed(p0: MotionEvent?): Boolean {
        Timber.e("[GestureDetectorCompat]  ${presenter.get().currentTap.name} onSingleTapConfirmed  time${p0?.eventTime}")
        presenter.get().onSingleTapConfirmed()
        return true
    }

    /**
     * Stores the tap's release time in presenter.singleTapConfirmedTime, or 0 when the event is
     * null. onDown stores the matching press time in downTime.
     */
    override fun onSingleTapUp(p0: MotionEvent?): Boolean {
        presenter.get().singleTapConfirmedTime = p0?.eventTime ?: 0L
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onSingleTapUp  time${p0?.eventTime}")
        return true
    }

    /**
     * Records the press time (0 for a null event), makes sure the ripple runs, then notifies the
     * presenter. Returning true marks the down event as handled.
     */
    override fun onDown(p0: MotionEvent?): Boolean {
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onDown  time${p0?.eventTime}  action ${p0?.action}")
        presenter.get().downTime = p0?.eventTime ?: 0L
        if (!requireView().findViewById<RippleBackground>(R.id.rippleBg).isRippleAnimationRunning)
            requireView().findViewById<RippleBackground>(R.id.rippleBg).startRippleAnimation()
        presenter.get().onDown()
        return true
    }

    /**
     * The detector reports this when a press stays down briefly without moving. In DOUBLETAP
     * practice it shows the too-soon status; other gestures only log it.
     */
    override fun onShowPress(p0: MotionEvent?) {
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onShowPress  time${p0?.eventTime}")
        when (presenter.get().currentTap) {
            DOUBLETAP -> {
                onTimingTooShort()
            }
            else -> {}
        }
    }

    /**
     * Flings are consumed without any action.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return true
    }

    /**
     * Forwards scrolls to the presenter. The log shows the time of the first event of the scroll.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onScroll  time${e1?.eventTime}")
        presenter.get().onScroll()
        return true
    }

    /**
     * Forwards long presses to the presenter, which judges them against the gesture being
     * practised.
     */
    override fun onLongPress(p0: MotionEvent?) {
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onLongPress  time${p0?.eventTime}")
        presenter.get().onLongPress()
    }


    /**
     * Shows the too-late status with error colors, fades it in, and shows the replay and try-other
     * buttons again.
     */
    override fun onTimingTooLong() {
        requireView().findViewById<MaterialButton>(R.id.statusButton).apply {
            this.text = getString(R.string.you_released_a_bit_too_late)
            this.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorErrorBg))
            this.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextError))
        }

        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.containerLayout),
            Fade()
        )
        requireView().findViewById<MaterialButton>(R.id.statusButton).visibility = View.VISIBLE
        onHideReplayBtn(false)
    }

    /**
     * Same sequence as onTimingTooLong, but with the perfect-timing text and success colors.
     */
    override fun onPerfectTiming() {
        requireView().findViewById<MaterialButton>(R.id.statusButton).apply {
            this.text = getString(R.string.perfect_timing)
            this.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorTextSuccessBg))
            this.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextSuccess))
        }

        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.containerLayout),
            Fade()
        )
        onHideReplayBtn(false)
        requireView().findViewById<MaterialButton>(R.id.statusButton).visibility = View.VISIBLE
    }

    /**
     * Same sequence as onTimingTooLong, with the too-soon text and error colors.
     */
    override fun onTimingTooShort() {
        requireView().findViewById<MaterialButton>(R.id.statusButton).apply {
            this.text = getString(R.string.you_released_a_bit_too_soon)
            this.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorErrorBg))
            this.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextError))
        }

        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.containerLayout),
            Fade()
        )
        requireView().findViewById<MaterialButton>(R.id.statusButton).visibility = View.VISIBLE
        onHideReplayBtn(false)
    }

    /**
     * Same sequence as onTimingTooLong, with the incorrect-gesture text and error colors.
     */
    override fun onIncorrectGesture() {
        requireView().findViewById<MaterialButton>(R.id.statusButton).apply {
            this.text = getString(R.string.your_gesture_was_incorrect)
            this.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorErrorBg))
            this.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextError))
        }

        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.containerLayout),
            Fade()
        )
        requireView().findViewById<MaterialButton>(R.id.statusButton).visibility = View.VISIBLE
        onHideReplayBtn(false)
    }


    /**
     * Hides the cover at once, but waits 500 ms on the main thread before showing the replay
     * buttons again. This job also replaces lastAnimationJob.
     */
    override fun onReplayEnd() {
        requireView().findViewById<View>(R.id.cover).visibility = View.GONE
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            delay(500)
            onHideReplayBtn(false)
        }
    }

    /**
     * Shows the cover and hides the replay and try-other buttons while a replay runs.
     */
    override fun onReplayStart() {
        requireView().findViewById<View>(R.id.cover).visibility = View.VISIBLE
        onHideReplayBtn(true)
    }

    /**
     * Replays a single press: down, a 1000 ms hold, release, then presenter.finishReplay. The
     * coroutine runs on the main dispatcher, so the view calls inside it stay on the UI thread.
     */
    override fun performSingleTap() {
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            injectionManager.injectTouchEventDown(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(1000)
            injectionManager.injectTouchEventRelease(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            presenter.get().finishReplay()
        }
    }

    /**
     * Timing: down, 80 ms, up, 300 ms, down, 80 ms, up. finishReplay is called 540 ms after the
     * first down.
     */
    override fun performDoubleTap() {
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            injectionManager.injectTouchEventDown(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(300)
            injectionManager.injectTouchEventDown(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            presenter.get().finishReplay()
        }
    }

    /**
     * Three 80 ms taps with two 300 ms gaps: 80+300+80+300+80 = 840 ms before finishReplay.
     */
    override fun performTripleTap() {
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            injectionManager.injectTouchEventDown(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(300)
            injectionManager.injectTouchEventDown(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(300)
            injectionManager.injectTouchEventDown(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            presenter.get().finishReplay()
        }
    }

    /**
     * Like performTripleTap, but the third press is held 2400 ms: 80+300+80+300+2400 = 3160 ms
     * before finishReplay.
     */
    override fun performTripleTapHold() {
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            injectionManager.injectTouchEventDown(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(300)
            injectionManager.injectTouchEventDown(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(300)
            injectionManager.injectTouchEventDown(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(2400)
            injectionManager.injectTouchEventRelease(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            presenter.get().finishReplay()
        }
    }

    /**
     * A single press held 2100 ms before release and finishReplay.
     */
    override fun performHold() {
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            injectionManager.injectTouchEventDown(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            delay(2100)
            injectionManager.injectTouchEventRelease(requireView().findViewById<AppCompatImageView>(R.id.tapButton))
            presenter.get().finishReplay()
        }
    }

    /**
     * Cancels the latest replay or delay job before the fragment goes away. Its coroutine then
     * stops at its next delay instead of reaching views that no longer exist.
     */
    override fun onDestroy() {
        lastAnimationJob?.cancel("")
        super.onDestroy()
    }
}
