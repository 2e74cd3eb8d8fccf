/*
 * Contract for the firmware tutorial screen: it exposes its hosting FragmentActivity and has calls
 * to show the default, gesture and listening views, report a gesture's success with its side,
 * action and optional function name or its failure, present a remap list with a preselected
 * position and side, and react when the earbuds end the tutorial.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware

import androidx.fragment.app.FragmentActivity
import com.daltanor.audio.amelia.presentation.view.common.fragment.BaseFragmentView
import com.daltanor.audio.amelia.presentation.view.remap.RemapItem
import java.util.ArrayList

interface TutorialFirmwareFragmentView : BaseFragmentView {
    val activityContext: FragmentActivity
    fun onShowDefaultView()
    fun onShowGesture()
    fun onShowGestureListening()

    fun onSuccessGesture(
        gestureName: String,
        gestureFunctionName: String?,
        actionName: String,
        isLeft: Boolean
    )

    fun onFailureGesture()

    fun onShowRemap(
        title: String?,
        description: CharSequence?,
        listItems: ArrayList<RemapItem>,
        selectedPosition: Int,
        selectedSideIsLeft: Boolean
    )
    fun onEarbudsDecideToExitTutorial()
}
