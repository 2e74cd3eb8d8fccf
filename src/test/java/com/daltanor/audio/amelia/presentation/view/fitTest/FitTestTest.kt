package com.daltanor.audio.amelia.presentation.view.fitTest

import android.view.View
import android.widget.TextView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivity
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
        val fitTest = startTest()
        AppRun.idle(8000)
        assertEquals(fitTest.getString(R.string.results), text(fitTest, R.id.tvTitleMsg))
        assertEquals(fitTest.getString(R.string.both_are_perfect), text(fitTest, R.id.tvLeftTestMsg))
    }

    @Test
    fun aBudTakenOutCancelsTheTestWithTheLooseEarbudSheet() {
        val fitTest = startTest()
        AppRun.idle(2000)
        AppRun.buds.setInEar(false, true)
        AppRun.idle(1000)
        assertFalse(AppRun.buds.fitTestRunning())
        val sheet = fitTest.childFragmentManager.fragments.filterIsInstance<BottomSheetDialog>().single()
        assertEquals(fitTest.getString(R.string.loose_earbud),
            sheet.requireView().findViewById<TextView>(com.daltanor.base.R.id.txtHeader).text.toString())
        // the 7.5 s result never comes
        AppRun.idle(7000)
        assertEquals(fitTest.getString(R.string.before_the_test), text(fitTest, R.id.tvTitleMsg))
    }

    /** Settings' fit-test row, Next (the buds' wear state read), then Take the test. */
    private fun startTest(): FitTestFragment {
        AppRun.standIns()
        AppRun.buds.setModel(7, 3)
        AppRun.launch()
        val main = AppRun.until(MainActivity::class.java, 30000) { it.supportFragmentManager.fragments.any { f -> f.isResumed } }
        main.findViewById<View>(R.id.menu_settings).performClick()
        val settings = AppRun.until(SettingActivity::class.java) { it.findViewById<View>(R.id.clFitTest).visibility == View.VISIBLE }
        settings.findViewById<View>(R.id.clFitTest).performClick()
        AppRun.idle(500)
        val fitTest = settings.supportFragmentManager.findFragmentByTag(FitTestFragment::class.java.name) as FitTestFragment
        val button = fitTest.requireView().findViewById<View>(R.id.btFit)
        button.performClick()
        AppRun.idle(1000)
        assertTrue(button.isEnabled)
        button.performClick()
        AppRun.idle(500)
        assertTrue(AppRun.buds.fitTestRunning())
        return fitTest
    }

    private fun text(fitTest: FitTestFragment, id: Int) =
        fitTest.requireView().findViewById<TextView>(id).text.toString()
}
