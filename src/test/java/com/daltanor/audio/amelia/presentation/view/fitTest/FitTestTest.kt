package com.daltanor.audio.amelia.presentation.view.fitTest

import android.view.View
import android.widget.TextView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivity
import com.daltanor.audio.amelia.presentation.view.setting.SettingsRun
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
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
        val fitTest = startTest {}
        // the result shows 7.5 s after the start, from the buds' last fit notification
        AppRun.until(SettingActivity::class.java) { text(fitTest, R.id.tvTitleMsg) != fitTest.getString(R.string.testing) }
        assertEquals(fitTest.getString(R.string.results), text(fitTest, R.id.tvTitleMsg))
        assertEquals(fitTest.getString(R.string.both_are_perfect), text(fitTest, R.id.tvLeftTestMsg))
    }

    @Test
    fun aBudTakenOutCancelsTheTestWithTheLooseEarbudSheet() {
        val fitTest = startTest { AppRun.buds.setInEar(false, true) }
        AppRun.until(SettingActivity::class.java) { fitTest.childFragmentManager.fragments.any { it is BottomSheetDialog && it.isResumed } }
        val sheet = fitTest.childFragmentManager.fragments.filterIsInstance<BottomSheetDialog>().single()
        assertEquals(fitTest.getString(R.string.loose_earbud),
            sheet.requireView().findViewById<TextView>(com.daltanor.base.R.id.txtHeader).text.toString())
        assertFalse(AppRun.buds.fitTestRunning())
        assertEquals(fitTest.getString(R.string.before_the_test), text(fitTest, R.id.tvTitleMsg))
    }

    /**
     * Settings' fit-test row, Next (the buds' wear state read), then Take the test, [during] the
     * buds' first 2 s of the test.
     */
    private fun startTest(during: () -> Unit): FitTestFragment {
        val settings = SettingsRun.open(7, 3)
        AppRun.until(SettingActivity::class.java) { it.findViewById<View>(R.id.clFitTest).visibility == View.VISIBLE }
        SettingsRun.click(settings.findViewById(R.id.clFitTest))
        AppRun.idle(500)
        val fitTest = settings.supportFragmentManager.findFragmentByTag(FitTestFragment::class.java.name) as FitTestFragment
        val button = fitTest.requireView().findViewById<View>(R.id.btFit)
        SettingsRun.click(button)
        AppRun.idle(1500)
        assertTrue(button.isEnabled)
        button.performClick()
        // The buds answer 1.5 s after the start (real time). Starting the ripples can move the
        // host's main-thread clock on by seconds at once, so the main thread waits until then.
        Thread.sleep(2000)
        assertTrue(AppRun.buds.fitTestRunning())
        during()
        Thread.sleep(300)
        return fitTest
    }

    private fun text(fitTest: FitTestFragment, id: Int) =
        fitTest.requireView().findViewById<TextView>(id).text.toString()
}
