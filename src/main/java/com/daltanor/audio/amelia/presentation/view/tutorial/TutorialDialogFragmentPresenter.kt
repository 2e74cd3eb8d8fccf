/*
 * Drives a tutorial screen that teaches headset touch gestures. The view forwards raw press and
 * release events and gesture-detector callbacks, and the presenter times them against the gesture
 * held in currentTap. It then tells the view to show success, too short, too long or incorrect
 * feedback. Press timestamps are kept in touchDownStack, and multi-tap gestures are judged by
 * runnables posted on delayedHandler that fire after fixed windows and are removed or reposted as
 * further presses arrive. The replaying flag mutes all feedback while a demo of the gesture plays
 * and for 2 s after it, and a finger press clears the flag at once. The presenter also builds the
 * text naming what each earbud does for a gesture, and a last-sync label.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration

import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.common.view.base.BasePresenter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Stack

import javax.inject.Inject

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * view() can return null, so each view call is skipped while it does.
 */
class TutorialDialogFragmentPresenter @Inject constructor(
    val context: Context,
    private val sharedPrefRepository: SharedPrefRepository,
    contextProvider: CoroutineContextProvider,
    val deviceInteractor: DeviceInteractor,
    val headsetRepository: HeadsetRepository
) : BasePresenter<TutorialDialogFragmentView>(contextProvider) {
    /**
     * True between a press and its release; checkForThreeTapsShowSuccess reads it to fail a triple
     * tap whose third finger is still down when its window ends.
     */
    @Volatile
    var isTouchDown = false
    /**
     * Window after the first press in which DOUBLETAP must reach exactly two presses; TRIPLEHOLD
     * uses the same window for the second release and for the third press.
     */
    val doubleTapMaxLength: Long = 1600
    val trippleTapmaxLength: Long = 2400
    /**
     * Largest allowed gap in ms between consecutive presses in checkTouchGaps, and the TRIPLETAP
     * window after each of the first two presses.
     */
    val maxInterval: Long = 800
    /**
     * Gesture being taught; set by setTappingUi and read by every touch handler to pick its timing
     * rules.
     */
    var currentTap = TapEvents.SINGLETAP
    /**
     * Read once from shared preferences at construction; within this class only loadUi sets it to
     * false.
     */
    var isFirstTime = sharedPrefRepository.isFirstFirsTutorial()
        private set

    init {
        // When no headset is known, TouchFunction is set up for product id 1 before any mapping is
        // read.
        if(!headsetRepository.hasHeadset()) {
            TouchFunction.initTouchFunctionProductId(1)
        }
    }


    fun setUpUi() {
        // Both branches wait 250 ms on the main thread before opening a dialog: the hint dialog on
        // first run, otherwise the gesture dialog with false.
        if (isFirstTime) {
            GlobalScope.launch(Main) {
                delay(250)
                view()?.onShowHintDialog()
            }
        } else {
            GlobalScope.launch(Main) {
                delay(250)
                view()?.onShowGestureDialog(false)
            }

        }
    }

    fun showInfoDialog() {
        // The info dialog opens only while the single-tap gesture is selected.
        if (currentTap == TapEvents.SINGLETAP)
            view()?.onShowInfoDialog()
    }

    fun showGestureDialog() {
        view()?.onShowGestureDialog()
    }

    /**
     * Switches the gesture being taught: closes any dialog, lets the view redraw, starts loadUi,
     * which ends in a demo replay, and logs a tutorial_event analytics event whose switch_tutorial
     * parameter is the gesture's name.
     */
    fun setTappingUi(tap: TapEvents) {
        currentTap = tap
        dismissAlert()
        view()?.onSetTappingUi(tap)
        loadUi()
        val bundle = Bundle()
        bundle.putString("switch_tutorial", tap.name)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        mFirebaseAnalytics.logEvent("tutorial_event", bundle)
    }

    fun dismissAlert() {
        view()?.onDismissDialog()
    }

    /**
     * Runs on the main thread. After 200 ms it asks the view for its single-tap UI, whatever
     * currentTap is. After 1000 ms more it clears isFirstTime and plays the demo through
     * replayTap, so about 1.2 s pass between the call and the replay.
     */
    private fun loadUi() {
        GlobalScope.launch(Main) {
            delay(200)
            view()?.onSetSingleTapUI()
            delay(1000)
            isFirstTime = false
            replayTap()
        }
    }

    /**
     * Called on every press. Records the press time and, per gesture, starts the ripple and arms
     * or removes the timeout runnables that later judge the sequence. Pending feedback is then
     * cancelled so it does not appear after the new press.
     */
    fun onActionDown(event: MotionEvent) {
        isTouchDown = true
        // Only a finger press on pointer 0 ends demo muting at once. It removes the pending
        // delayed disable and the replay-control timer and clears replaying, so this press gets
        // feedback; other tool types leave replaying as it is.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            delayedHandler.removeCallbacks(delayedReplayDisable)
            replaying = false
            delayedHandler.removeCallbacks(deladyShowReplay)
            view()?.onHideReplay()

        }
        view()?.scaleUpTapButton(100)
        // Timestamps in ms; Stack.get(i) indexes from the oldest, so index 0 is the first press of
        // the sequence.
        touchDownStack.push(System.currentTimeMillis())
        when (currentTap) {
            TapEvents.SINGLETAP -> {
                view()?.showRippleAnim(500)
            }
            TapEvents.HOLD -> {
                view()?.showRippleAnim(2000)
            }
            TapEvents.DOUBLETAP -> {
                view()?.showRippleAnim(400)
                // Only the first press starts the 1600 ms window. Example: presses at 0 and 500 ms
                // give success when it fires; a lone press, or presses at 0 and 900 ms, give an
                // incorrect gesture.
                if (touchDownStack.size == 1) {
                    delayedHandler.removeCallbacks(timeoutDoubleTapRunnable)
                    delayedHandler.removeCallbacks(timeoutTrippleTapRunnable)
                    if (currentTap == TapEvents.DOUBLETAP) {
                        delayedHandler.postDelayed(timeoutDoubleTapRunnable, doubleTapMaxLength)
                    }
                }
            }
            TapEvents.TRIPLEHOLD -> {
                // TRIPLEHOLD is tap, tap, press and hold. The first press arms
                // timeoutForTripppleHold, which fails the gesture unless onActionUP removes it at
                // the second release within 1600 ms.
                if (touchDownStack.size == 1) {
                    //first tap logic
                    delayedHandler.removeCallbacks(checkForAtleast3Taps)
                    delayedHandler.postDelayed(timeoutForTripppleHold, doubleTapMaxLength)

                }

                // After the second press, checkForAtleast3Taps fails the gesture if no third press
                // comes within 1600 ms.
                if (touchDownStack.size == 2) {
                    // second tap, now we have 2
                    delayedHandler.postDelayed(checkForAtleast3Taps, doubleTapMaxLength)
                }

                // The third press removes that check; the hold that follows is timed from this
                // press by checkHold2Sec on release.
                if (touchDownStack.size == 3) {
                    //tripple hold, clear run loop, start 2 sec hold
                    delayedHandler.removeCallbacks(checkForAtleast3Taps)
                    view()?.showRippleAnim(2000)
                } else {
                    view()?.showRippleAnim(400)
                }
            }
            // TRIPLETAP presses stay on the stack, since onActionUP does not pop them, until a
            // check clears it.
            TapEvents.TRIPLETAP -> {
                view()?.showRippleAnim(400)
                if (touchDownStack.size == 1) {
                    delayedHandler.removeCallbacks(timeoutDoubleTapRunnable)
                    delayedHandler.removeCallbacks(timeoutTrippleTapRunnable)
                }
                // Every press removes a pending checkForTwoTaps, so it fires only when no second
                // press follows the first within 800 ms, and then fails the lone tap.
                delayedHandler.removeCallbacks(checkForTwoTaps)
                if (touchDownStack.size == 1) {
                    delayedHandler.postDelayed(checkForTwoTaps, maxInterval)
                } else if (touchDownStack.size == 2) {
                    // The second press arms the three-tap check for 800 ms. Example: presses at 0,
                    // 500 and 900 ms with the finger lifted by 1300 ms succeed; a fourth press, or
                    // a finger still down, fails.
                    delayedHandler.postDelayed(checkForThreeTapsShowSuccess, maxInterval)
                }
            }
            else -> {

            }
        }

        view()?.onHideStatus()
        Timber.e("[OnTouchListener]  onActionDown")
        view()?.onShowRipple(true)
        // The isInitialized checks are needed because these lateinit jobs stay unset until first
        // assigned.
        if (::failedJob.isInitialized)
            failedJob.cancel()
        if (::successJob.isInitialized)
            successJob.cancel()

    }


    /**
     * Holds the latest feedback coroutine from incorrectGesture, tooShort, tooLong or the
     * single-tap timing branch, so a new press or a TRIPLEHOLD release can cancel it.
     */
    lateinit var failedJob: Job
    lateinit var successJob: Job

    /**
     * Muted while replaying. Otherwise it shows incorrect-gesture feedback after the system tap
     * timeout, during which a new press can still cancel it through failedJob.
     */
    private fun incorrectGesture() {

        if (replaying)
            return;

        failedJob = GlobalScope.launch(Main) {
            delay(ViewConfiguration.getTapTimeout().toLong())
            view()?.onIncorrectGesture()
        }
    }

    /**
     * Requires every consecutive pair of presses to be at most maxInterval apart, by absolute
     * difference. Example: presses at 1000, 1700 and 2600 ms give gaps of 700 and 900, so the
     * result is false. With zero or one press the loop does not run and the result is true.
     */
    private fun checkTouchGaps(): Boolean {
        var success = true
        for (i in 1 until touchDownStack.size) {
            val v1 = touchDownStack.get(i - 1)
            val v2 = touchDownStack.get(i)
            val d = v1 - v2
            if (abs(d) > maxInterval) {
                success = false
                break
            }
        }
        return success
    }

    /**
     * Shared judge for the timeout runnables. With the expected count it removes the other pending
     * timeouts. It fails the gesture if a gap is too long or, when onDownHolding is set, if a
     * finger is still down. Otherwise it shows success and clears the stack only when isSuccess is
     * true, leaving the presses in place when false. Any other count clears the stack and fails.
     */
    private fun checkTapCountAndInterval(
        expectedTaps: Int,
        isSuccess: Boolean = true,
        onDownHolding: Boolean = false
    ) {
        if (touchDownStack.size == expectedTaps) {
            //remove all pending runnable
            delayedHandler.removeCallbacks(timeoutDoubleTapRunnable)
            delayedHandler.removeCallbacks(timeoutTrippleTapRunnable)
            delayedHandler.removeCallbacks(timeoutForTripppleHold)

            if (!checkTouchGaps() || (onDownHolding && (onDownHolding && isTouchDown))) {
                touchDownStack.clear()
                incorrectGesture()
            } else {
                if (isSuccess) {
                    setSuccessUi()
                    touchDownStack.clear()
                }
            }

        } else {
            touchDownStack.clear()
            incorrectGesture()
        }
    }

    /**
     * Starts true, so feedback stays muted until a finger press or delayedReplayDisable clears it;
     * replayTap sets it again. setSuccessUi, incorrectGesture, tooShort and tooLong all check it.
     */
    @Volatile
    var replaying = true


    /**
     * Press timestamps of the current attempt. SINGLETAP and HOLD pop one per release; the
     * multi-tap gestures keep them until a check clears the stack.
     */
    var touchDownStack: Stack<Long> = Stack()
    var downTime = 0L
    var singleTapConfirmedTime = 0L
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the presenter
     * must be created on a thread that has one, and its runnables run there.
     */
    var delayedHandler = Handler()


    /**
     * Fires 800 ms after a lone TRIPLETAP first press. With isSuccess false it can only fail,
     * since a second press would have removed it.
     */
    var checkForTwoTaps = Runnable {
        checkTapCountAndInterval(2, false)
    }
    /**
     * Fires 800 ms after the second TRIPLETAP press; the only path to TRIPLETAP success.
     */
    var checkForThreeTapsShowSuccess = Runnable {
        checkTapCountAndInterval(3, true, true)
    }

    /**
     * Fires 1600 ms after the first DOUBLETAP press.
     */
    var timeoutDoubleTapRunnable = Runnable {
        checkTapCountAndInterval(2)
    }

    var timeoutTrippleTapRunnable = Runnable {
        checkTapCountAndInterval(3)
    }
    /**
     * Fires 1600 ms after the first TRIPLEHOLD press unless the second release removes it. With
     * two presses and good gaps it keeps the stack; otherwise it fails.
     */
    var timeoutForTripppleHold = Runnable {
        checkTapCountAndInterval(2, false)
    }

    /**
     * Fails TRIPLEHOLD when fewer than three presses are recorded 1600 ms after the second press.
     */
    var checkForAtleast3Taps = Runnable {
        if (touchDownStack.size <= 2) {
            touchDownStack.clear()
            incorrectGesture()
        }
    }

    private var doubleTapCompleted = false

    /**
     * Ends demo muting. finishReplay posts it 2 s after a replay ends; a finger press or a new
     * replay removes it.
     */
    var delayedReplayDisable = Runnable {
        Log.e("replay", "runnable executed")
        replaying = false
    }
    /**
     * Posted 3 s after each finger release and removed by the next finger press, so the replay
     * control returns only after the user stops touching for that long.
     */
    var deladyShowReplay = Runnable {
        view()?.onShowReplay()
    }


    /**
     * Empty while connected or when no positive sync time is stored. Otherwise it is the
     * last_synced text plus the time in the default locale, as weekday/day/month/year and a 0 to
     * 11 hour with an AM/PM marker.
     */
    val lastSync: String get() {
        if (deviceInteractor.isConnected())
            return ""
        val last_sync = deviceInteractor.getLastSync()
        if (last_sync > 0) {
            val sdf = SimpleDateFormat("EEE/d/M/yyyy KK:mm aaa")
            return context.getString(R.string.last_synced) + " " + sdf.format(Date(last_sync))
        }
        return ""
    }


    /**
     * Matches by the value field of each StreamFunction constant rather than by identity; any
     * value without a branch gives R.string.unassign.
     */
    fun getResourceByStreamFunction(streamFunction: TouchFunction.StreamFunction): Int {
        return when {
            streamFunction.value == TouchFunction.StreamFunction.DISABLE.value -> {
                R.string.nothing
            }
            streamFunction.value == TouchFunction.StreamFunction.MUSIC_NEXT_TRACK.value -> {
                R.string.next_track
            }
            streamFunction.value == TouchFunction.StreamFunction.MUSIC_PLAY_PAUSE.value -> {
                R.string.play_pause
            }
            streamFunction.value == TouchFunction.StreamFunction.MUSIC_PREVIOUS_TRACK.value -> {
                R.string.previous_track
            }
            streamFunction.value == TouchFunction.StreamFunction.MUSIC_STOP.value-> {
                R.string.stop
            }
            streamFunction.value == TouchFunction.StreamFunction.ANC_ON_OFF_TRANSPARENCY.value-> {
                R.string.anc
            }
            streamFunction.value == TouchFunction.StreamFunction.ENABLE_DISABLE_VOICE_ASSISTANT.value-> {
                R.string.voice_assistant
            }
            streamFunction.value == TouchFunction.StreamFunction.ENABLE_DISABLE_GAMING_MODE.value -> {
                R.string.gaming_mode
            }
            else -> {
                R.string.unassign
            }
        }
    }

    /**
     * Same matching by value for call functions. ANSWER and END_CALL share pickup_hangup, and
     * ANSWER_AND_SWITCH_TO_NEW_CALL and SWITCH_CALL share answer_switch, so distinct functions
     * read the same.
     */
    fun getResourceByCallFunction(callFunction: TouchFunction.CallFunction): Int {
        return when {
            callFunction.value == TouchFunction.CallFunction.DISABLE.value -> {
                R.string.nothing
            }
            callFunction.value == TouchFunction.CallFunction.ANSWER.value -> {
                R.string.pickup_hangup
            }
            callFunction.value == TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.value -> {
                R.string.answer_switch
            }
            callFunction.value == TouchFunction.CallFunction.END_CALL.value -> {
                R.string.pickup_hangup
            }
            callFunction.value == TouchFunction.CallFunction.REJECT.value -> {
                R.string.reject_call
            }
            callFunction.value == TouchFunction.CallFunction.SWITCH_CALL.value-> {
                R.string.answer_switch
            }
            else -> {
                R.string.unassign
            }
        }
    }

    /**
     * Builds the text naming what each earbud does for a gesture. gestureType 0 to 4 means single
     * tap, double tap, triple tap, 2-second hold and triple hold; any other value leaves both
     * mappings empty.
     */
    fun getLastMapping(context: Context,gestureType: Int): SpannableString {
        var left = TouchFunction.getDefaultSettings()
        var right = TouchFunction.getDefaultSettings()
        // Device settings are used only while connected and when both sides return non-null;
        // getTouchFunction(true) is taken as the left earbud. Otherwise both sides use the
        // defaults.
        if(deviceInteractor.isConnected() &&
            deviceInteractor.getTouchFunction(true)!=null &&
            deviceInteractor.getTouchFunction(false)!=null){
            left = deviceInteractor.getTouchFunction(true)
            right = deviceInteractor.getTouchFunction(false)
        }else{
            left = TouchFunction.getDefaultSettings()
            right = TouchFunction.getDefaultSettings()
        }

            // The device is read again after the null checks, so a null from that second read is
            // caught here.
            if (left == null)
                left = TouchFunction.getDefaultSettings()
            if (right == null)
                right = TouchFunction.getDefaultSettings()


            var leftMapping = ""
            var rightMapping = ""
            // Each side becomes "stream + call". A failing lookup is swallowed and leaves that
            // side empty.
            if (gestureType == 0) {
                // single tap
                try {
                    leftMapping = context.getString(
                        getResourceByStreamFunction(
                            left.getStreamSingleTap()
                        )
                    ) + " + " + context.getString(
                        getResourceByCallFunction(
                            left.getCallSingleTap()
                        )
                    )

                } catch (ex: Exception) {

                }
                try {
                    rightMapping = context.getString(
                        getResourceByStreamFunction(
                            right.getStreamSingleTap()
                        )
                    ) + " + " + context.getString(
                        getResourceByCallFunction(
                            right.getCallSingleTap()
                        )
                    )
                } catch (ex: Exception) {

                }
            } else if (gestureType == 1) {
                // double tap
                try {
                    leftMapping = context.getString(
                        getResourceByStreamFunction(
                            left.getStreamDoubleTap()
                        )
                    ) + " + " + context.getString(
                        getResourceByCallFunction(
                            left.getCallDoubleTap()
                        )
                    )
                } catch (ex: Exception) {

                }
                try {
                    rightMapping = context.getString(
                        getResourceByStreamFunction(
                            right.getStreamDoubleTap()
                        )
                    ) + " + " + context.getString(
                        getResourceByCallFunction(
                            right.getCallDoubleTap()
                        )
                    )
                } catch (ex: Exception) {

                }
            } else if (gestureType == 2) {
                // triple tap
                try {
                    leftMapping = context.getString(
                        getResourceByStreamFunction(
                            left.getStreamTrippleTap()
                        )
                    ) + " + " + context.getString(
                        getResourceByCallFunction(
                            left.getCallTrippleTap()
                        )
                    )
                } catch (ex: Exception) {

                }
                try {
                    rightMapping = context.getString(
                        getResourceByStreamFunction(
                            right.getStreamTrippleTap()
                        )
                    ) + " + " + context.getString(
                        getResourceByCallFunction(
                            right.getCallTrippleTap()
                        )
                    )
                } catch (ex: Exception) {

                }
            } else if (gestureType == 3) {
                // hold 2 sec
                try {
                    leftMapping = context.getString(
                        getResourceByStreamFunction(
                            left.getStreamHold2sec()
                        )
                    ) + " + " + context.getString(
                        getResourceByCallFunction(
                            left.getCall2Sec()
                        )
                    )
                } catch (ex: Exception) {

                }
                try {
                    rightMapping = context.getString(
                        getResourceByStreamFunction(
                            right.getStreamHold2sec()
                        )
                    ) + " + " + context.getString(
                        getResourceByCallFunction(
                            right.getCall2Sec()
                        )
                    )
                } catch (ex: Exception) {

                }
            } else if (gestureType == 4) {
                // triple hold
                try {
                    leftMapping = context.getString(
                        getResourceByStreamFunction(
                            left.getStreamTrippleHold2sec()
                        )
                    ) + " + " + context.getString(
                        getResourceByCallFunction(
                            left.getCallTrippleHold2Sec()
                        )
                    )
                } catch (ex: Exception) {

                }
                try {
                    rightMapping = context.getString(
                        getResourceByStreamFunction(
                            right.getStreamTrippleHold2sec()
                        )
                    ) + " + " + context.getString(
                        getResourceByCallFunction(
                            right.getCallTrippleHold2Sec()
                        )
                    )
                } catch (ex: Exception) {

                }
            }

            // Drops the nothing label and then the first " + " from a side. Example with N as the
            // nothing text and X another label: "N + X" becomes "X", "X + N" becomes "X", and "N +
            // N" becomes "N".
            val noth = context.getString(R.string.nothing)
            if (leftMapping.contains(noth))
                leftMapping = leftMapping.replaceFirst(noth, "").replaceFirst(" + ", "")
            if (rightMapping.contains(noth))
                rightMapping = rightMapping.replaceFirst(noth, "").replaceFirst(" + ", "")
            // Counts the header plus its newline, so the bold span starts on the line after the
            // header.
            val headerLength =
                context.getString(R.string.this_gesture_is_assigned_to).length + 1
            val text =
                StringBuffer(context.getString(R.string.this_gesture_is_assigned_to) + "\n")

            // Identical sides share one left/right line; otherwise each earbud gets its own line.
            if (leftMapping == rightMapping) {
                text.append(
                    context.getString(R.string.left_earbud) + "/" + context.getString(R.string.right_earbud) + ":\n"
                            + leftMapping
                )
            } else {
                text.append(context.getString(R.string.left_earbud) + ": $leftMapping")
                text.append("\n")
                text.append(context.getString(R.string.right_earbud) + ": $rightMapping")
            }
            text.toString()
            val builder =
                SpannableString(text.toString())
            // Everything after the header, to the end, is bold.
            builder.setSpan(StyleSpan(Typeface.BOLD), headerLength, text.length, 0)

            return builder

    }

    /**
     * Muted while replaying. Otherwise it posts too-short feedback to the main thread with no
     * delay and keeps the job in failedJob.
     */
    private fun tooShort() {

        if(replaying){
            return;
        }
        failedJob = GlobalScope.launch(Main) {
            view()?.onTimingTooShort()
        }
    }

    /**
     * Same as tooShort, for too-long feedback.
     */
    private fun tooLong() {
        if(replaying){
            return;
        }
        failedJob = GlobalScope.launch(Main) {
            view()?.onTimingTooLong()
        }
    }

    /**
     * Times the TRIPLEHOLD hold from the third press, index 2, to now, so at least three presses
     * must be on the stack. Example: 2000 to 5000 ms inclusive succeeds, 1500 ms is too short and
     * 5200 ms is too long.
     */
    private fun checkHold2Sec() {
        val now = System.currentTimeMillis()
        val then = touchDownStack.get(2)
        val difference = abs(now - then)
        if (2000L > difference || 5000L < difference) {
            if (difference < 2000) {
                tooShort()
            } else {
                tooLong()
            }
        } else {
            setSuccessUi()
        }
        touchDownStack.clear()
    }


    /**
     * Called on every release. Shrinks the button, hides the ripple and, for a finger, restarts
     * the 3 s timer that shows the replay control. It then judges SINGLETAP, HOLD and the end of
     * TRIPLEHOLD. DOUBLETAP and TRIPLETAP are judged by timeouts and detector callbacks, so
     * nothing is done for them here.
     */
    fun onActionUP(event: MotionEvent) {
        isTouchDown = false

        view()?.scaleDownTapButton(300)
        Timber.e("[OnTouchListener]  onActionUP")
        view()?.onShowRipple(false)
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            delayedHandler.removeCallbacks(deladyShowReplay)
            delayedHandler.postDelayed(deladyShowReplay, 3000L)
        }

        val nowTime = System.currentTimeMillis()

        when (currentTap) {
            TapEvents.SINGLETAP -> {
                // A release with no recorded press is ignored.
                if (touchDownStack.empty()) return;

                val then = touchDownStack.pop()
                val difference = (nowTime - then)

                // Under 400 ms is too short, over 2000 ms too long, and 400 to 2000 inclusive
                // succeeds. The first branch takes all lengths under 400, so the second test only
                // catches lengths over 2000. Example: 250 ms is too short, 900 ms succeeds and
                // 2300 ms is too long. Failures first wait the tap timeout, so the next press can
                // cancel them.
                if (difference < 400) {
                    failedJob = GlobalScope.launch(Main) {
                        delay(ViewConfiguration.getTapTimeout().toLong())
                        tooShort()
                    }
                } else if (400L > difference || 2000L < difference) {
                    failedJob = GlobalScope.launch(Main) {
                        delay(ViewConfiguration.getTapTimeout().toLong())
                        tooLong()
                    }
                } else {
                    setSuccessUi()
                }
            }
            TapEvents.HOLD -> {
                if (touchDownStack.empty()) return;

                val then = touchDownStack.pop()
                val difference = (nowTime - then)
                // Hold window is 2000 to 6000 ms inclusive. Example: 1500 ms is too short, 3000 ms
                // succeeds and 7000 ms is too long. Unlike SINGLETAP, this feedback is not
                // delayed.
                if (2000L > difference || 6000L < difference) {
                    if (difference < 2000) {
                        tooShort()
                    } else {
                        tooLong()
                    }
                } else {
                    setSuccessUi()
                }
            }
            TapEvents.TRIPLEHOLD -> {

                // Any feedback still pending is dropped at each TRIPLEHOLD release.
                if (::failedJob.isInitialized)
                    failedJob.cancel()

                // At the second release the first-press timeout is removed and the gaps are
                // checked; a gap over 800 ms fails at once.
                if (touchDownStack.size == 2) {
                    delayedHandler.removeCallbacks(timeoutForTripppleHold)
                    if (!checkTouchGaps()) {
                        touchDownStack.clear()
                        incorrectGesture()
                        return
                    }
                }

                // From the third release on, the hold is timed.
                if (touchDownStack.size >= 3) {
                    //check the duration
                    checkHold2Sec()
                    touchDownStack.clear()
                }
            }
            else -> {

            }
        }
    }

    /**
     * The detector callbacks below act only in DOUBLETAP mode. A detected double tap reports
     * success, beside the 1600 ms stack check, which can report too.
     */
    fun onDoubleTap() {
        when (currentTap) {
            TapEvents.DOUBLETAP -> {
                doubleTapCompleted = true
                setSuccessUi()
            }
            else -> {

            }
        }

    }

    /**
     * A confirmed single tap in DOUBLETAP mode means no second tap came, and it is shown as too
     * short.
     */
    fun onSingleTapConfirmed() {
        when (currentTap) {
            TapEvents.DOUBLETAP -> tooShort()

            else -> {

            }
        }
    }

    /**
     * Resets doubleTapCompleted at the start of each DOUBLETAP gesture.
     */
    fun onDown() {
        Timber.e("[GestureDetectorCompat] onDown ${currentTap.name} TimeDifference")
        when (currentTap) {
            TapEvents.DOUBLETAP -> {
                doubleTapCompleted = false
            }
            else -> {

            }
        }
    }

    fun startRipple() {
        view()?.onStartRipple()
    }

    /**
     * Movement during DOUBLETAP counts as too long.
     */
    fun onScroll() {
        when (currentTap) {
            TapEvents.DOUBLETAP -> tooLong()

            else -> {

            }
        }

    }

    /**
     * A long press during DOUBLETAP also counts as too long.
     */
    fun onLongPress() {
        when (currentTap) {
            TapEvents.DOUBLETAP -> tooLong()

            else -> {

            }
        }

    }


    /**
     * Removing first makes the 2 s count from the latest call; the view is told at once that the
     * replay has ended.
     */
    fun finishReplay() {
        // keep replaying set for 2 sec after the replay ends
        Log.e("replay", "finish replay called")
        delayedHandler.removeCallbacks(delayedReplayDisable)
        delayedHandler.postDelayed(delayedReplayDisable, 2000L)
        view()?.onReplayEnd()
    }

    /**
     * Every success path ends here, and it is muted while replaying.
     */
    private fun setSuccessUi() {
        if(replaying)
            return
        Log.e("replay", "success ui")
        view()?.onPerfectTiming()
    }

    fun startReplay() {

    }

    /**
     * Starts the demo of currentTap. replaying is set and the pending disable removed first, so a
     * disable posted by an earlier finishReplay cannot unmute feedback mid-replay. onReplayStart
     * is dispatched to the main thread rather than called directly, so it need not run before the
     * perform call below.
     */
    fun replayTap() {
        replaying = true
        delayedHandler.removeCallbacks(delayedReplayDisable)
        replaying = true
        GlobalScope.launch(Main) {
            view()?.onReplayStart()
        }
        when (currentTap) {
            TapEvents.SINGLETAP -> view()?.performSingleTap()
            TapEvents.DOUBLETAP -> view()?.performDoubleTap()
            TapEvents.TRIPLETAP -> view()?.performTripleTap()
            TapEvents.TRIPLEHOLD -> view()?.performTripleTapHold()
            TapEvents.HOLD -> view()?.performHold()
            else -> {

            }
        }
    }
}
