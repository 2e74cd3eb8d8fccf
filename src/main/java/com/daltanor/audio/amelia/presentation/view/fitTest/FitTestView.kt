/*
 * Callbacks for the fit-test screen: setup, test phases, per-ear results, interruption,
 * cancellation, button state and whether each bud is in the ear.
 */
package com.daltanor.audio.amelia.presentation.view.fitTest

import com.daltanor.audio.amelia.presentation.view.common.fragment.BaseFragmentView

interface FitTestView : BaseFragmentView {
    fun initScreen()
    fun beforeTest()
    fun doTest()
    fun testFinish(leftGood: Boolean, rightGood: Boolean)
    fun testInterrupted()
    fun cancel()
    fun disableButton()
    fun enableButton()
    fun budsInEar(leftOn: Boolean, rightOn: Boolean)
}
