package com.daltanor.audio.amelia.presentation.view.dfu

import android.view.View
import android.widget.TextView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The update screen from the app's start: the dashboard's "firmware available" opens it. */
@RunWith(RobolectricTestRunner::class)
class DfuScreenTest {
    @After
    fun tearDown() = AppRun.stop()

    /** Searches for the stand-in's buds, waits for the update offer on the dashboard and follows it. */
    private fun updateScreen(): DfuActivity {
        AppRun.launch()
        AppRun.until(MainActivity::class.java) { m ->
            m.supportFragmentManager.fragments.any { it is ConnectFragment && it.isResumed }
        }.findViewById<View>(R.id.cvSearch).performClick()
        val main = AppRun.until(MainActivity::class.java, 30000) { m ->
            m.supportFragmentManager.fragments.any { it is LandingFragment && it.isResumed }
        }
        // a first launch shows the tutorial offer first: skip it
        main.findViewById<View>(R.id.btSkip).takeIf { it.visibility == View.VISIBLE }?.performClick()
        AppRun.until(MainActivity::class.java) { it.findViewById<View>(R.id.tvFirmwareAvailable).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.tvFirmwareAvailable).performClick()
        return AppRun.until(DfuActivity::class.java).also { AppRun.idle(500) }
    }

    @Test
    fun firmwareAvailableOnTheDashboardUpdatesTheBuds() {
        AppRun.standIns()
        // The update refuses any link reading above -70 as a weak signal.
        AppRun.buds.setBudRssi(-72, -74, -75, -78)
        val dfu = updateScreen()

        dfu.findViewById<View>(R.id.cvUpdate).performClick()
        AppRun.until(DfuActivity::class.java, 60000) { it.findViewById<View>(R.id.cvClose).visibility == View.VISIBLE }

        val version = dfu.presenter.get().getFirmwareVersion()
        assertTrue(dfu.findViewById<TextView>(R.id.tvStatus).text.toString().endsWith(version))
        assertEquals(version, AppRun.buds.firmwareVersions()[0])
    }

    @Test
    fun batteryBelowTheMinimumShowsTheBatteryAlert() {
        AppRun.standIns()
        AppRun.buds.setBattery(90, 60)
        val dfu = updateScreen()

        dfu.findViewById<View>(R.id.cvUpdate).performClick()
        AppRun.until(DfuActivity::class.java) { it.findViewById<View>(R.id.batteryLowUI).visibility == View.VISIBLE }

        assertEquals("60%", dfu.findViewById<TextView>(R.id.tvRightBatteryPercentage).text.toString())
        assertEquals(0, AppRun.buds.flashedImages)
    }
}
