/*
 * Runs an interactive gesture tutorial inside a full-screen dialog: the user presses a circle in
 * tutorialView, and the presenter judges the press and answers through view callbacks that tint
 * the glow green or red and show the replay and try-other buttons. Raw down/up events from
 * tutorialView go straight to the presenter, and the GestureDetector callbacks report gesture
 * phases and timestamps to it. Replays run as main-thread coroutines that inject touch down and
 * release events into tutorialView with fixed delays, then call finishReplay. The companion field
 * type is set by newInstance and read when the view is created, so newInstance must run before the
 * fragment is shown.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.FragmentManager
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.base.presentation.view.BaseDialogFragment
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener
import dagger.Lazy
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_tutorial_t1.view.*
import kotlinx.android.synthetic.main.layout_battery_alert.view.*
import kotlinx.android.synthetic.main.layout_gestures.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class T1TutorialFragment : BaseDialogFragment<TutorialDialogListener>(), TutorialDialogFragmentView,
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Dagger's Lazy creates the presenter on the first get() and hands back that same instance on
     * every later call, so each presenter.get() in this class reaches one presenter.
     */
    @Inject
    lateinit var presenter: Lazy<TutorialDialogFragmentPresenter>
    override val layoutId = R.layout.fragment_tutorial_t1
    private lateinit var injectionManager: InjectionManager
    /**
     * Pending job that clears the ripple 2 s after a result; a new press cancels it so the old
     * reset cannot wipe the new feedback.
     */
    private var resetJob: Job? = null
    /**
     * Holds only the most recently launched replay or button-reveal job, and that is the job
     * onDestroy cancels.
     */
    private var lastAnimationJob: Job? = null
    private lateinit var mDetector: GestureDetectorCompat
    /**
     * Gesture picker dialog, kept so that onDismissDialog can close it when the presenter asks.
     */
    private var mAlertDialog: AlertDialog? = null

    companion object {
        /**
         * Companion state shared by every instance; it stays 3 until newInstance writes ptype, and
         * it selects the tutorialView variant in onViewCreated.
         */
        private var type = 3
        /**
         * The theme goes through setStyle, but ptype is stored in the shared companion field, so
         * the last call wins; e.g. newInstance(theme, ptype = 2) makes the next created view call
         * setForT2.
         */
        fun newInstance(themeResource: Int, hideSettings: Boolean = false, ptype: Int = 1): T1TutorialFragment {
            val instance = T1TutorialFragment()
            instance.setStyle(STYLE_NORMAL, themeResource)
            this.type = ptype
            return instance
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The !! throws if no dialog exists yet; the window animation style is set here, once the
        // dialog's window is available.
        dialog?.window!!.attributes.windowAnimations = com.daltanor.audio.R.style.DialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, because the perform* replay methods inject touches
        // through it.
        injectionManager = InjectionManager(context)
        super.onCreate(savedInstanceState)
        // Binds the presenter to this view and to the fragment lifecycle; callbacks such as
        // onSetTappingUi arrive through this link.
        presenter.get().attachView(this, lifecycle)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            ContextCompat.getColor(requireContext(), com.daltanor.audio.R.color.colorPrimaryDark)
                .let { color -> setStatusBarColor(color) }
            // Window.requestFeature must come before content is added, which is why it runs here
            // before the dialog is shown.
            requestFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background lets the layout draw its own background edge to
            // edge.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolBar()

        requireView().tutorialView.setTouchEnabled(true)

        // Type 2 calls setForT2 and 3 calls setForAnzu; any other value, such as newInstance's
        // default 1, leaves tutorialView as inflated.
        when (type) {
            2 -> {
                requireView().tutorialView.setForT2()
            }
            3 -> {
                requireView().tutorialView.setForAnzu()
            }

        }
        requireView().action_settings.visibility = View.GONE

        // setUpUi runs last, after the ripple has started and every listener is attached, so UI
        // changes it triggers find the buttons wired.
        presenter.get().startRipple()
        setListeners()

        presenter.get().setUpUi()

    }

    private fun setUpToolBar() {
        val toolbar = requireView().findViewById<Toolbar>(com.daltanor.audio.R.id.toolbar)
        val toolbar_title = toolbar.findViewById<AppCompatTextView>(com.daltanor.audio.R.id.toolbar_title)
        toolbar_title.text = getString(com.daltanor.audio.R.string.tutorial)
        val normalDrawable =
            ContextCompat.getDrawable(requireContext(), com.daltanor.audio.R.drawable.ic_back)!!
        DrawableCompat.setTint(
            normalDrawable,
            ContextCompat.getColor(requireContext(), com.daltanor.audio.R.color.colorTitle)
        )
        toolbar.navigationIcon = normalDrawable
        toolbar.navigationContentDescription = getString(com.daltanor.audio.R.string.back)
        // The back arrow closes the whole tutorial dialog, not a single step.
        toolbar.setNavigationOnClickListener { dismiss() }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss so it can be shown after state is saved; any
     * exception is swallowed, and then the dialog simply does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()

        } catch (e: Exception) {
        }
    }


    private fun setListeners() {
        // This fragment is both the gesture listener and the double-tap listener, so the override
        // callbacks below receive the detector's output.
        mDetector = GestureDetectorCompat(context, this)
        mDetector.setOnDoubleTapListener(this)
        // tutorialView hands its raw press and release events to these callbacks, which forward
        // them to the presenter.
        requireView().tutorialView.onActionDown = {
            onActionDown(it)
        }

        requireView().tutorialView.onActionUP = {
            onActionUp(it)
        }


        requireView().btReplay.setSingleOnClickListener {
            val params = Bundle()
            params.putString("button", "replay")
            context?.let {
                FirebaseAnalytics.getInstance(it).logEvent("tutorial_event", params)
            }
            presenter.get().replayTap()
            // After the presenter starts the replay, both buttons are hidden so they cannot be
            // pressed mid-replay.
            onHideReplayBtn(true)
        }

        requireView().tvLabel.setSingleOnClickListener {
            onLabelClick()
        }
        requireView().tvLabelDes.setSingleOnClickListener {
            onLabelClick()


        }

        requireView().btTryOtherGesture.setSingleOnClickListener {
            val params = Bundle()
            params.putString("button", "other_gesture")
            context?.let {
                FirebaseAnalytics.getInstance(it).logEvent("tutorial_event", params)
            }
            presenter.get().showGestureDialog()
        }
        requireView().action_settings.setSingleOnClickListener { listener?.onMenu() }
    }

    private fun onActionDown(motionEvent: MotionEvent) {
        // Cancelling first stops a 2 s reset left over from the previous attempt from clearing the
        // glow of the press now starting.
        resetJob?.cancel()
        presenter.get().onActionDown(motionEvent)
    }

    private fun onActionUp(motionEvent: MotionEvent) {
        presenter.get().onActionUP(motionEvent)
    }


    private fun onLabelClick() {
        val params = Bundle()
        params.putString("button", "info_dialog")
        context?.let {
            FirebaseAnalytics.getInstance(it).logEvent("tutorial_event", params)
        }
        presenter.get().showInfoDialog()
    }


    override fun onDown(down: MotionEvent?): Boolean {
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onDown  time${down?.eventTime}  action ${down?.action}")
        // A null event records 0 as the down time; the presenter uses this timestamp when it times
        // the gesture.
        presenter.get().downTime = down?.eventTime ?: 0
        if (!requireView().tutorialView.isRippleAnimationRunning()) {
            requireView().tutorialView.startRippleAnimation()
        }
        presenter.get().onDown()
        return true
    }

    override fun onFling(p0: MotionEvent?, p1: MotionEvent?, p2: Float, p3: Float): Boolean {
        return true
    }

    override fun onShowPress(down: MotionEvent?) {
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onShowPress  time${down?.eventTime}")
        // While double tap is being practised, a press that lasts long enough to reach show-press
        // is reported as a timing failure.
        if (presenter.get().currentTap == TapEvents.DOUBLETAP) {
            onTimingTooShort()
        }
    }

    override fun onSingleTapUp(up: MotionEvent?): Boolean {
        // Records the release time so the presenter can measure how long the press lasted; a null
        // event gives 0.
        presenter.get().singleTapConfirmedTime = up?.eventTime ?: 0
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onSingleTapUp  time${up?.eventTime}")
        return true
    }

    override fun onScroll(p0: MotionEvent?, p1: MotionEvent?, p2: Float, p3: Float): Boolean {
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onScroll  time${p0?.eventTime}")
        presenter.get().onScroll()
        return true
    }


    override fun onLongPress(down: MotionEvent?) {
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onLongPress  time${down?.eventTime}")
        presenter.get().onLongPress()
    }

    override fun onSingleTapConfirmed(up: MotionEvent?): Boolean {
        // GestureDetector calls this only once its double-tap timeout has passed with no second
        // tap, so this is where a plain single tap is confirmed.
        presenter.get().onSingleTapConfirmed()
        return true
    }

    override fun onDoubleTap(up: MotionEvent?): Boolean {
        Timber.e("[GestureDetectorCompat] ${presenter.get().currentTap.name} onDoubleTap  time${up?.eventTime}")
        presenter.get().onDoubleTap()
        return true
    }

    override fun onDoubleTapEvent(up: MotionEvent?): Boolean {
        // While single press is being practised, a second tap arriving fast enough to form a
        // double tap counts as too short.
        if (presenter.get().currentTap == TapEvents.SINGLETAP) {
            onTimingTooShort()
        } else if (presenter.get().currentTap == TapEvents.DOUBLETAP) {
        }
        return true
    }

    override fun onShowInfoDialog() {
        // Reuses the battery alert layout as a generic message box: the level and minimum text
        // views become title and body, and the battery content is hidden.
        val dialog = layoutInflater.inflate(com.daltanor.audio.R.layout.layout_battery_alert, null)
        dialog.batteryLowUI.visibility = View.VISIBLE
        dialog.batteryContent.visibility = View.GONE
        dialog.tvBatteryLevel.text = getString(com.daltanor.audio.R.string.single_press)
        dialog.tvBatteryMinimum.text =
            getString(com.daltanor.audio.R.string.to_avoid_accidental_trigger_of_your_earbuds_weve_added_a_small_delay_on_the_single_tap_turning_it_into_a_meaningful_single_press)
        dialog.btCloseAlert.visibility = View.VISIBLE
        dialog.btCloseAlert.text = getString(com.daltanor.audio.R.string.understood)
        val alert = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setView(dialog).show()
        dialog.btCloseAlert.setSingleOnClickListener {
            alert.dismiss()
        }
    }

    override fun onShowGestureDialog(isCancelable: Boolean) {
        val dialog = layoutInflater.inflate(com.daltanor.audio.R.layout.layout_gestures, null)

        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialog_bape)
            .setView(dialog)


        dialog.btClose.visibility = View.GONE

        // Preselects the button for the gesture now being practised; a tap value outside these
        // five leaves nothing selected.
        when (presenter.get().currentTap) {
            TapEvents.SINGLETAP -> {
                dialog.btSinglePress.isSelected = true
            }
            TapEvents.DOUBLETAP -> {
                dialog.btDoubleTap.isSelected = true
            }
            TapEvents.TRIPLETAP -> {
                dialog.btTrippleTap.isSelected = true
            }
            TapEvents.TRIPLEHOLD -> {
                dialog.btTrippleTapHold.isSelected = true
            }
            (TapEvents.HOLD) -> {
                dialog.btHold.isSelected = true
            }
            else -> {}
        }
        // When not cancelable, backing out of the picker closes the whole tutorial rather than
        // leaving it with no gesture chosen.
        builder.setOnCancelListener {
            if (!isCancelable) {
                dismiss()
            }
        }

        // show() builds and displays the dialog; the result is stored for onDismissDialog.
        mAlertDialog = builder.show()

        // Each gesture button hides replay and try-other, then asks the presenter to switch the
        // practised gesture, which calls back into onSetTappingUi.
        dialog.btSinglePress.setSingleOnClickListener {
            onHideReplayBtn(true)
            presenter.get().setTappingUi(TapEvents.SINGLETAP)

        }
        dialog.btDoubleTap.setSingleOnClickListener {
            onHideReplayBtn(true)
            presenter.get().setTappingUi(TapEvents.DOUBLETAP)

        }
        dialog.btTrippleTap.setSingleOnClickListener {
            onHideReplayBtn(true)
            presenter.get().setTappingUi(TapEvents.TRIPLETAP)

        }
        dialog.btTrippleTapHold.setSingleOnClickListener {
            onHideReplayBtn(true)
            presenter.get().setTappingUi(TapEvents.TRIPLEHOLD)

        }
        dialog.btHold.setSingleOnClickListener {
            onHideReplayBtn(true)
            presenter.get().setTappingUi(TapEvents.HOLD)

        }
        // Closes the picker through the presenter, and also closes the tutorial unless this is the
        // first run; any failure from dismiss is printed rather than thrown.
        dialog.btClose.setSingleOnClickListener {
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

    override fun onSetTappingUi(tapEvents: TapEvents) {
        // The tap group is hidden here and faded back in later by onSetSingleTapUI.
        requireView().groupTap.visibility = View.GONE
        setTappingLabels(tapEvents)
    }

    /**
     * Maps each gesture to a label writer; a value outside the five cases changes nothing.
     */
    private fun setTappingLabels(tap: TapEvents) {
        when (tap) {
            TapEvents.SINGLETAP -> {
                singleTapLabel()
            }
            TapEvents.DOUBLETAP -> {
                doubleTapLabel()
            }
            TapEvents.TRIPLETAP -> {
                trippleTapLabel()
            }
            TapEvents.TRIPLEHOLD -> {
                trippleTapHoldLabel()
            }
            (TapEvents.HOLD) -> {
                holdLabel()
            }
            else -> {}
        }
    }

    /**
     * The getLastMapping index differs per gesture: single 0, double 1, triple 2, hold 3,
     * triple-hold 4, so hold and triple-hold do not follow the order of the when branches.
     */
    private fun singleTapLabel() {
        requireView().tvLabel.setText(getString(com.daltanor.audio.R.string.single_press))
        // Only the single press label carries the info icon; the other label writers pass all
        // zeros to drop it when the gesture changes.
        requireView().tvLabel.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, com.daltanor.audio.R.drawable.ic_information_line, 0
        )
        requireView().tvLabelDes.setText(
            presenter.get().getLastMapping(requireContext(), 0)
        )
    }

    private fun doubleTapLabel() {
        requireView().tvLabel.setText(getString(com.daltanor.audio.R.string.double_tap))
        requireView().tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        requireView().tvLabelDes.setText(
            presenter.get().getLastMapping(requireContext(), 1)
        )
    }

    private fun trippleTapLabel() {
        requireView().tvLabel.setText(getString(com.daltanor.audio.R.string.triple_tap))
        requireView().tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        requireView().tvLabelDes.setText(
            presenter.get().getLastMapping(requireContext(), 2)
        )
    }

    private fun trippleTapHoldLabel() {
        requireView().tvLabel.setText(getString(com.daltanor.audio.R.string.triple_tap__hold_last_tap_for_2_seconds))
        requireView().tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        requireView().tvLabelDes.setText(
            presenter.get().getLastMapping(requireContext(), 4)
        )
    }

    private fun holdLabel() {
        requireView().tvLabel.setText(getString(com.daltanor.audio.R.string.long_press_for_2_seconds))
        requireView().tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        requireView().tvLabelDes.setText(
            presenter.get().getLastMapping(requireContext(), 3)
        )
    }

    override fun onDismissDialog() {
        mAlertDialog?.dismiss()
    }

    override fun onSetSingleTapUI() {
        // Both buttons go fully transparent before the tap group fades in, so only the gesture
        // prompt is visible.
        requireView().btReplay.alpha = 0f
        requireView().btTryOtherGesture.alpha = 0f
        // Cloning the current constraints, then starting the delayed transition before applyTo,
        // makes the visibility change animate as a 1000 ms fade.
        val constraintSet = ConstraintSet()
        constraintSet.clone(requireView().containerLayout)
        val fadeInFade = Fade()
        fadeInFade.duration = 1000
        val transitionSet = TransitionSet()
        transitionSet.addTransition(fadeInFade)
        transitionSet.ordering = TransitionSet.ORDERING_SEQUENTIAL

        TransitionManager.beginDelayedTransition(requireView().containerLayout, transitionSet)
        constraintSet.setVisibility(requireView().groupTap.id, View.VISIBLE)
        constraintSet.applyTo(requireView().containerLayout)

    }

    override fun onPerfectTiming() {
        // Accent glow marks success, then the ripple resets after 2 s, and the buttons fade in.
        onSuccess()
        TransitionManager.beginDelayedTransition(requireView().containerLayout, Fade())
        onHideReplayBtn(false)

    }

    private fun onSuccess() {
        requireView().tutorialView.setGlowColor(
            ContextCompat.getColor(
                requireContext(),
                com.daltanor.audio.R.color.colorAccent
            )
        )
        resetRipple()
    }

    private fun resetRipple() {
        // A GlobalScope job on the main thread waits 2000 ms; if the view is gone by then,
        // requireView throws and the catch drops the reset.
        resetJob = GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            try {
                requireView().tutorialView.resetRipple()
            } catch (e: Exception) {

            }
        }
    }

    override fun onTimingTooShort() {
        // Too short, too long and incorrect gesture all share the same failure glow and button
        // reveal.
        onFailure()
        TransitionManager.beginDelayedTransition(requireView().containerLayout, Fade())
        onHideReplayBtn(false)

    }

    override fun onHideStatus() {

    }

    override fun scaleDownTapButton(duration: Long) {

    }

    override fun scaleUpTapButton(duration: Long) {

    }

    /**
     * Same flow as onSuccess with the failure colour: the glow is tinted, then the reset is
     * scheduled for 2 s later.
     */
    private fun onFailure() {
        requireView().tutorialView.setGlowColor(
            ContextCompat.getColor(
                requireContext(),
                com.daltanor.audio.R.color.color_failure
            )
        )
        resetRipple()
    }

    override fun onTimingTooLong() {
        onFailure()
        TransitionManager.beginDelayedTransition(requireView().containerLayout, Fade())
        onHideReplayBtn(false)
    }

    override fun onIncorrectGesture() {
        onFailure()
        TransitionManager.beginDelayedTransition(requireView().containerLayout, Fade())
        onHideReplayBtn(false)

    }

    override fun onEnableTryAgain(isEnable: Boolean) {
        requireView().btTryOtherGesture.isEnabled = isEnable
        // A disabled try-other button stays visible at half opacity instead of disappearing.
        requireView().btTryOtherGesture.alpha = if (isEnable) 1f else 0.5f
    }


    override fun onShowRipple(visible: Boolean) {
        // Starts the ripple only if it is not already running, so repeated calls do not restart
        // it.
        if (!requireView().tutorialView.isRippleAnimationRunning()) {
            requireView().tutorialView.startRippleAnimation()
        }
    }

    override fun onStartRipple() {
        if (!requireView().tutorialView.isRippleAnimationRunning()) {
            requireView().tutorialView.startRippleAnimation()
        }
    }

    override fun onHideReplay() {
        onHideReplayBtn(true)
    }

    override fun onShowReplay() {
        onHideReplayBtn(false)
    }

    /**
     * Hiding sets both buttons to alpha 0 and disables try-other; the replay button only changes
     * alpha and keeps its enabled state.
     */
    private fun onHideReplayBtn(isHide: Boolean) {
        if (requireView().btTryOtherGesture == null) {
            return
        }
        requireView().btTryOtherGesture.alpha = if (isHide) 0f else 1f
        requireView().btReplay.alpha = if (!isHide) 1f else 0f
        requireView().btTryOtherGesture.isEnabled = !isHide

    }


    override fun performSingleTap() {
        // Replays a single press: touch is enabled, a down is injected and held for 1000 ms, the
        // release follows, finishReplay tells the presenter, and touch is turned off again.
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            requireView().tutorialView.setTouchable(true)
            injectionManager.injectTouchEventDown(requireView().tutorialView)
            delay(1000)
            injectionManager.injectTouchEventRelease(requireView().tutorialView)
            presenter.get().finishReplay()
            requireView().tutorialView.setTouchable(false)
        }
    }

    override fun performDoubleTap() {
        // Two 80 ms presses separated by a 300 ms gap, 460 ms in total, stay inside the double-tap
        // window.
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            requireView().tutorialView.setTouchable(true)
            injectionManager.injectTouchEventDown(requireView().tutorialView)
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().tutorialView)
            delay(300)
            injectionManager.injectTouchEventDown(requireView().tutorialView)
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().tutorialView)
            presenter.get().finishReplay()
            requireView().tutorialView.setTouchable(false)
        }
    }

    override fun performTripleTap() {
        // Three 80 ms presses with two 300 ms gaps, 3·80 + 2·300 = 840 ms in total.
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            requireView().tutorialView.setTouchable(true)
            injectionManager.injectTouchEventDown(requireView().tutorialView)
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().tutorialView)
            delay(300)
            injectionManager.injectTouchEventDown(requireView().tutorialView)
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().tutorialView)
            delay(300)
            injectionManager.injectTouchEventDown(requireView().tutorialView)
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().tutorialView)
            presenter.get().finishReplay()
            requireView().tutorialView.setTouchable(false)
        }
    }

    override fun performTripleTapHold() {
        // Like the triple tap, but the last press is held 2400 ms, 80+300+80+300+2400 = 3160 ms in
        // total, longer than the two-second hold the label asks for.
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            requireView().tutorialView.setTouchable(true)
            injectionManager.injectTouchEventDown(requireView().tutorialView)
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().tutorialView)
            delay(300)
            injectionManager.injectTouchEventDown(requireView().tutorialView)
            delay(80)
            injectionManager.injectTouchEventRelease(requireView().tutorialView)
            delay(300)
            injectionManager.injectTouchEventDown(requireView().tutorialView)
            delay(2400)
            injectionManager.injectTouchEventRelease(requireView().tutorialView)
            presenter.get().finishReplay()
            requireView().tutorialView.setTouchable(false)
        }

    }

    override fun performHold() {
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            requireView().tutorialView.setTouchable(true)
            injectionManager.injectTouchEventDown(requireView().tutorialView)
            // A single press held 2100 ms, just past the two seconds named in the hold label.
            delay(2100)
            injectionManager.injectTouchEventRelease(requireView().tutorialView)
            presenter.get().finishReplay()
            requireView().tutorialView.setTouchable(false)
        }
    }

    override fun onReplayStart() {
        // The cover is shown for the whole replay and the buttons are hidden; onReplayEnd reverses
        // both.
        requireView().cover.visibility = View.VISIBLE
        onHideReplayBtn(true)
    }

    override fun onReplayEnd() {
        requireView().cover.visibility = View.GONE
        // The buttons come back 500 ms after the cover is removed; this job replaces the replay
        // job in lastAnimationJob.
        lastAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            delay(500)
            onHideReplayBtn(false)
        }
    }

    override fun showRippleAnim(duration: Int) {
        // Starts one ripple lasting the given duration; the null check guards against the
        // tutorialView lookup returning null.
        if (requireView().tutorialView != null) {
            requireView().tutorialView.newRipple(duration)
        }
    }

    override fun onShowHintDialog() {
        val dialog = layoutInflater.inflate(com.daltanor.audio.R.layout.layout_battery_alert, null)
        dialog.batteryLowUI.visibility = View.VISIBLE
        dialog.batteryContent.visibility = View.GONE
        dialog.tvBatteryLevel.text = getString(com.daltanor.audio.R.string.tutorial)
        dialog.tvBatteryMinimum.text =
            getString(com.daltanor.audio.R.string.practice_the_gesture_first_then_reproduce_by_pressing_the_middle_circle)
        dialog.btCloseAlert.visibility = View.VISIBLE
        dialog.btCloseAlert.text = getString(com.daltanor.audio.R.string.start)
        val alert = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setView(dialog).show()

        dialog.btCloseAlert.setSingleOnClickListener {
            alert.dismiss()
        }

        // Closing by the button or by cancelling both fire this listener, so the hint always leads
        // into single press practice.
        alert.setOnDismissListener {
            presenter.get().setTappingUi(TapEvents.SINGLETAP)
        }

    }

    override fun onDestroy() {
        // Cancels the last stored animation job so injected touches do not reach a destroyed view.
        lastAnimationJob?.cancel("")
        super.onDestroy()
    }
}
