/*
 * Calls a tutorial screen implements to set up single-tap or gesture-specific UI, animate the tap
 * button and ripple, play each gesture, report timing or wrong-gesture results, and drive replay
 * and the info, hint and gesture dialogs.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial

import com.daltanor.audio.amelia.presentation.view.common.fragment.BaseFragmentView

interface TutorialDialogFragmentView : BaseFragmentView {
    fun onSetSingleTapUI()
    fun onSetTappingUi(tapEvents: TapEvents)
    fun performHold()
    fun scaleDownTapButton(duration: Long)
    fun scaleUpTapButton(duration: Long)
    fun showRippleAnim(duration: Int)
    fun performSingleTap()
    fun performDoubleTap()
    fun performTripleTap()
    fun performTripleTapHold()
    /**
     * Callers that omit the flag get a cancelable dialog, because the default declared here is the
     * one that applies.
     */
    fun onShowGestureDialog(isCancelable: Boolean = true)
    fun onEnableTryAgain(isEnable: Boolean)
    fun onDismissDialog()
    fun onShowRipple(visible: Boolean)
    fun onShowInfoDialog()
    fun onShowHintDialog()
    fun onPerfectTiming()
    fun onTimingTooShort()
    fun onTimingTooLong()
    fun onIncorrectGesture()
    fun onHideStatus()
    fun onShowReplay()
    fun onHideReplay()
    fun onReplayStart()
    fun onReplayEnd()
    fun onStartRipple()
}
