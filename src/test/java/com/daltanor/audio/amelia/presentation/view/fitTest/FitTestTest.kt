package com.daltanor.audio.amelia.presentation.view.fitTest

import android.view.View
import android.widget.TextView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivity
import com.daltanor.audio.amelia.presentation.view.setting.SettingsRun
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import com.daltanor.stubs.headset.HeadsetStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The fit test from the app's start, opened from Settings' fit-test row of the ANC model, against
 * the buds' wear (0x50) and fit (0x51) notifications.
 */
@RunWith(RobolectricTestRunner::class)
class FitTestTest {

    @After
    fun tearDown() = AppRun.stop()

    @Test
    fun bothBudsInGiveAGoodFit() {
        val fitTest = startTest()
        // the result shows 7.5 s after the start, from the buds' last fit notification
        AppRun.until(SettingActivity::class.java) { text(fitTest, R.id.tvTitleMsg) != fitTest.getString(R.string.testing) }
        assertEquals(fitTest.getString(R.string.results), text(fitTest, R.id.tvTitleMsg))
        assertEquals(fitTest.getString(R.string.both_are_perfect), text(fitTest, R.id.tvLeftTestMsg))
    }

    @Test
    fun aLooseBudFailsTheFitAndABudTakenOutCancelsTheTestWithTheLooseEarbudSheet() {
        // worn but loose on the left: the test runs to its result, and the left bud is to be refitted
        val fitTest = startTest { it.setFit(false, true) }
        AppRun.until(SettingActivity::class.java) { text(fitTest, R.id.tvTitleMsg) == fitTest.getString(R.string.results) }
        assertEquals(fitTest.getString(R.string.fit_error), text(fitTest, R.id.tvLeftTestMsg))
        assertEquals(fitTest.getString(R.string.fit_nicely), text(fitTest, R.id.tvRightTestMsg))

        // the test taken again, and a bud taken out during it
        takeTest(fitTest)
        AppRun.buds.setInEar(false, true)
        AppRun.until(SettingActivity::class.java) { fitTest.childFragmentManager.fragments.any { it is BottomSheetDialog && it.isResumed } }
        val sheet = fitTest.childFragmentManager.fragments.filterIsInstance<BottomSheetDialog>().single()
        assertEquals(fitTest.getString(R.string.loose_earbud),
            sheet.requireView().findViewById<TextView>(com.daltanor.base.R.id.txtHeader).text.toString())
        assertFalse(AppRun.buds.fitTestRunning())
        assertEquals(fitTest.getString(R.string.before_the_test), text(fitTest, R.id.tvTitleMsg))
    }

    /**
     * Settings' fit-test row over buds in the state [buds] gives them, Next (the buds' wear state
     * read), then Take the test.
     */
    private fun startTest(buds: (HeadsetStandIn) -> Unit = {}): FitTestFragment {
        val settings = SettingsRun.open(7, 3, buds)
        AppRun.until(SettingActivity::class.java) { it.findViewById<View>(R.id.clFitTest).visibility == View.VISIBLE }
        SettingsRun.click(settings.findViewById(R.id.clFitTest))
        AppRun.idle(500)
        val fitTest = settings.supportFragmentManager.findFragmentByTag(FitTestFragment::class.java.name) as FitTestFragment
        SettingsRun.click(fitTest.requireView().findViewById(R.id.btFit))
        AppRun.idle(1500)
        takeTest(fitTest)
        return fitTest
    }

    /** Take the test, until the buds run it. */
    private fun takeTest(fitTest: FitTestFragment) {
        val button = fitTest.requireView().findViewById<View>(R.id.btFit)
        assertTrue(button.isEnabled)
        SettingsRun.click(button)
        AppRun.until(SettingActivity::class.java) { AppRun.buds.fitTestRunning() }
    }

    private fun text(fitTest: FitTestFragment, id: Int) =
        fitTest.requireView().findViewById<TextView>(id).text.toString()
}
