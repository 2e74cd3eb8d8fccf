package com.daltanor.audio.amelia.presentation.view.main

import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.common.dialog.PermissionDialogFragment
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.audio.amelia.presentation.view.main.device_selection.DeviceSelectionFragment
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment
import com.daltanor.stubs.headset.HeadsetStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @After
    fun tearDown() = AppRun.stop()

    private fun connectScreen(): MainActivity {
        AppRun.launch()
        return AppRun.until(MainActivity::class.java) { main ->
            main.supportFragmentManager.fragments.any { it is ConnectFragment && it.isResumed }
        }
    }

    private fun dashboard(): MainActivity = AppRun.until(MainActivity::class.java, 30000) {
        it.supportFragmentManager.fragments.any { f -> f is LandingFragment && f.isResumed }
    }

    private fun search(main: MainActivity) {
        main.findViewById<View>(R.id.cvSearch).performClick()
    }

    @Test
    fun searchWithOnePairConnectsAndShowsTheDashboard() {
        AppRun.standIns()
        search(connectScreen())

        val main = dashboard()

        assertEquals("90%", main.findViewById<TextView>(R.id.tvLeftBatteryPercentage).text.toString())
        assertEquals("80%", main.findViewById<TextView>(R.id.tvRightBatteryPercentage).text.toString())
    }

    @Test
    fun searchWithTwoPairsLetsTheUserPickOne() {
        AppRun.standIns()
        val nearer = HeadsetStandIn(2, -40).powerOn()
        nearer.setBattery(33, 44)
        try {
            search(connectScreen())
            val main = AppRun.until(MainActivity::class.java, 30000) {
                it.supportFragmentManager.fragments.any { f -> f is DeviceSelectionFragment && f.isResumed }
            }
            val list = main.findViewById<RecyclerView>(R.id.deviceList)
            assertEquals(2, list.adapter!!.itemCount)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            main.findViewById<View>(R.id.btNext).performClick()

            assertEquals("33%", dashboard().findViewById<TextView>(R.id.tvLeftBatteryPercentage).text.toString())
        } finally {
            nearer.remove()
        }
    }

    @Test
    fun searchWithNoBudsShowsTheReconnectSteps() {
        AppRun.standIns()
        AppRun.buds.setPowered(false, false)
        search(connectScreen())

        AppRun.until(MainActivity::class.java, 30000) {
            it.findViewById<View>(R.id.tvReconnectStep).visibility == View.VISIBLE
        }
    }

    @Test
    fun savedPairReconnectsWhenTheAppStartsAgain() {
        AppRun.standIns()
        search(connectScreen())
        dashboard()
        AppRun.activities.forEach { it.finish() }
        AppRun.idle(3000)

        AppRun.launch()

        dashboard()
    }

    @Test
    fun pickingAPresetOnTheDashboardSetsItOnTheBuds() {
        AppRun.standIns()
        search(connectScreen())
        val main = dashboard()
        main.findViewById<View>(R.id.clEq).performClick()
        AppRun.idle(500)

        val presets = main.findViewById<RecyclerView>(R.id.recyclerEq)
        assertEquals(3, presets.adapter!!.itemCount)
        // The sheet slides in; lay the list out at a phone's size to reach its rows.
        presets.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        presets.layout(0, 0, 480, 800)
        presets.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppRun.idle(1000)

        assertEquals(1, AppRun.buds.eqIndex())
    }

    @Test
    fun bluetoothOffAsksToTurnItOn() {
        AppRun.standIns()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        AppRun.launch()

        val main = AppRun.until(MainActivity::class.java) { main ->
            main.supportFragmentManager.fragments.any { it is PermissionDialogFragment && it.view != null }
        }
        main.supportFragmentManager.fragments.filterIsInstance<PermissionDialogFragment>().first()
            .requireView().findViewById<View>(R.id.btDialogEnable).performClick()
        AppRun.idle(500)

        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
    }
}
