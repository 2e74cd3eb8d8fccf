package com.daltanor.audio.amelia.presentation.view.main

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import android.preference.PreferenceManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.common.dialog.PermissionDialogFragment
import com.daltanor.audio.amelia.presentation.view.main.device_selection.DeviceSelectionFragment
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment
import com.daltanor.audio.amelia.presentation.view.setting.SettingsRun
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.stubs.headset.HeadsetStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @After
    fun tearDown() = AppRun.stop()

    /**
     * Taps the connect screen's Search button.
     */
    private fun search(main: MainActivity) {
        main.findViewById<View>(R.id.cvSearch).performClick()
    }

    /**
     * The dashboard's EQ row, which older buds show from firmware 01.10.05.00 once the first
     * launch's Skip is tapped: it opens the preset sheet.
     */
    private fun openPresets(main: MainActivity) {
        SettingsRun.click(main.findViewById(R.id.btSkip))
        // The EQ row is clicked only after it becomes visible, once Skip has been handled.
        AppRun.until(MainActivity::class.java) { it.findViewById<View>(R.id.clEq).visibility == View.VISIBLE }
        SettingsRun.click(main.findViewById(R.id.clEq))
    }

    @Test
    fun searchWithOnePairConnectsAndTheDashboardReadsTheBatteryEveryMinute() {
        AppRun.standIns()
        val main = AppRun.searchToDashboard()

        // At the start the dashboard shows the buds' readings of 90% left and 80% right.
        assertEquals("90%", main.findViewById<TextView>(R.id.tvLeftBatteryPercentage).text.toString())
        assertEquals("80%", main.findViewById<TextView>(R.id.tvRightBatteryPercentage).text.toString())

        // The dashboard keeps showing 90% and 80% until its timers fire and pick up these new
        // values.
        AppRun.buds.setBattery(50, 40)
        // One minute to read the buds, one more for the dashboard's own refresh to show it.
        repeat(2) {
            // idleFor moves the main looper's clock forward 60 seconds and runs whatever falls
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
            AppRun.idle(2000)
        }

        assertEquals("50%", main.findViewById<TextView>(R.id.tvLeftBatteryPercentage).text.toString())
        assertEquals("40%", main.findViewById<TextView>(R.id.tvRightBatteryPercentage).text.toString())
    }

    @Test
    fun cancelStopsTheSearch() {
        AppRun.standIns()
        search(AppRun.connectScreen())
        // btCancel appears once Search has been tapped.
        val main = AppRun.until(MainActivity::class.java) { it.findViewById<View>(R.id.btCancel).visibility == View.VISIBLE }
        // The scan starts a second after the tap, on another thread: Cancel is tapped while it runs.
        AppRun.until(MainActivity::class.java) { shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).activeScans.isNotEmpty() }
        main.findViewById<View>(R.id.btCancel).performClick()

        // The long idle covers the time a search would need to connect; none of that should happen
        // after Cancel.
        AppRun.idle(10000)

        // With no landing fragment, no connection and Search visible again, the cancelled search
        // left nothing behind.
        assertFalse(main.supportFragmentManager.fragments.any { it is LandingFragment })
        assertFalse(main.presenter.get().deviceInteractor.isConnected())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cvSearch).visibility)
    }

    @Test
    fun searchWithTwoPairsLetsTheUserPickOne() {
        AppRun.standIns()
        // A second pair, powered on with 33% and 44% battery, gives the search two pairs to offer.
        val nearer = HeadsetStandIn(2, -40).powerOn()
        nearer.setBattery(33, 44)
        try {
            search(AppRun.connectScreen())
            // The wait of up to 30 seconds ends when the device selection list is resumed.
            val main = AppRun.until(MainActivity::class.java, 30000) {
                it.supportFragmentManager.fragments.any { f -> f is DeviceSelectionFragment && f.isResumed }
            }
            val list = main.findViewById<RecyclerView>(R.id.deviceList)
            assertEquals(2, list.adapter!!.itemCount)
            // Row 0 is picked, and the dashboard then shows 33%, the second pair's left bud, so
            // row 0 lists the pair set up at -40.
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            main.findViewById<View>(R.id.btNext).performClick()

            assertEquals("33%", AppRun.dashboard().findViewById<TextView>(R.id.tvLeftBatteryPercentage).text.toString())
        } finally {
            // The second pair is removed in finally so it does not carry over into later tests.
            nearer.remove()
        }
    }

    @Test
    fun searchWithNoBudsShowsTheReconnectSteps() {
        AppRun.standIns()
        // With both buds off, the search finds nothing and shows the reconnect steps.
        AppRun.buds.setPowered(false, false)
        search(AppRun.connectScreen())

        AppRun.until(MainActivity::class.java, 30000) {
            it.findViewById<View>(R.id.tvReconnectStep).visibility == View.VISIBLE
        }
    }

    /** A pair found by Search and saved, then the app closed. */
    private fun pairSavedAndAppClosed() {
        AppRun.standIns()
        AppRun.searchToDashboard()
        // Every activity is finished, which closes the app and leaves the saved pair for the next
        // launch.
        AppRun.activities.forEach { it.finish() }
        AppRun.idle(3000)
    }

    @Test
    fun savedPairReconnectsWhenTheAppStartsAgain() {
        pairSavedAndAppClosed()

        // The launch gets no search tap: the saved pair alone must bring the app to the dashboard.
        AppRun.launch()

        AppRun.dashboard()
    }

    @Test
    fun savedPairWithTheBudsOffShowsTheReconnectStepsAndSearch() {
        pairSavedAndAppClosed()
        AppRun.buds.setPowered(false, false)

        AppRun.launch()

        val main = AppRun.until(MainActivity::class.java, 30000) {
            // The ?. allows for the step view not being in the layout yet.
            it.findViewById<View>(R.id.tvReconnectStep)?.visibility == View.VISIBLE
        }
        // Search stays offered, labeled with the search string.
        assertEquals(main.getString(R.string.search), main.findViewById<RazerButton>(R.id.cvSearch).text)
    }

    @Test
    fun pickingAPresetOnTheDashboardSetsItOnTheBuds() {
        AppRun.standIns()
        AppRun.buds.setModel(7, 2).setFirmware("MC", "01.10.05.00")
        val main = AppRun.searchToDashboard()
        openPresets(main)
        AppRun.idle(500)

        val presets = main.findViewById<RecyclerView>(R.id.recyclerEq)
        // This model's preset sheet lists three presets.
        assertEquals(3, presets.adapter!!.itemCount)
        // The sheet slides in; lay the list out at a phone's size to reach its rows.
        presets.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        presets.layout(0, 0, 480, 800)
        // Picking row 1 sets preset index 1 on the buds.
        presets.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppRun.idle(1000)

        assertEquals(1, AppRun.buds.eqIndex())
    }

    @Test
    fun firstTimePairingAlertIsShownOnceAndBackClosesTheEqSheet() {
        AppRun.standIns()
        AppRun.buds.setModel(7, 2).setFirmware("MC", "01.10.05.00")
        val main = AppRun.connectScreen()
        // The first-time pairing alert is the latest dialog and is already showing when the
        // connect screen opens.
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        alert.findViewById<View>(R.id.btCloseAlert).performClick()
        AppRun.idle(200)
        // Its close button hides the alert, and the test expects it only once.
        assertFalse(alert.isShowing)

        main.findViewById<View>(R.id.cvSearch).performClick()
        // openPresets runs on the dashboard that the search leads to.
        openPresets(AppRun.dashboard())
        AppRun.idle(500)
        val landing = main.supportFragmentManager.fragments.filterIsInstance<LandingFragment>().first()
        assertTrue(landing.isEqShowing())
        // Back closes the EQ sheet first and leaves the activity running.
        main.onBackPressed()
        AppRun.idle(500)
        assertFalse(landing.isEqShowing())
        assertFalse(main.isFinishing)
    }

    @Test
    fun bluetoothOffAsksToTurnItOn() {
        AppRun.standIns()
        // Bluetooth is turned off before launch, so the app opens its enable prompt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        AppRun.launch()

        val main = AppRun.until(MainActivity::class.java) { main ->
            main.supportFragmentManager.fragments.any { it is PermissionDialogFragment && it.view != null }
        }
        main.supportFragmentManager.fragments.filterIsInstance<PermissionDialogFragment>().first()
            .requireView().findViewById<View>(R.id.btDialogEnable).performClick()
        AppRun.idle(500)

        // Enable turned the adapter on.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
    }

    @Test
    fun locationPermissionAndProviderAreAskedForInTurnAndCancelCloses() {
        AppRun.standIns()
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are denied and both providers are off, so the location checks
        // fail at start.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        AppRun.launch()

        // Both checks fail in one pass: the dialog shows the last one asked, the permission.
        val main = AppRun.until(MainActivity::class.java) { main ->
            main.supportFragmentManager.fragments.any { it is PermissionDialogFragment && it.view != null }
        }
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<PermissionDialogFragment>().first().requireView()
        assertEquals(main.getString(R.string.permission_bluetooth_location), dialog.findViewById<TextView>(R.id.tvDialogTitle).text)
        dialog.findViewById<View>(R.id.btDialogEnable).performClick()
        // Enable asks the system for fine location.
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(main).lastRequestedPermission.requestedPermissions)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The grant result is delivered by hand, where 0 is PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(20, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(0))
        // Once the permission is granted, the dialog moves on to its GPS card, the next check.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.cardGps).visibility)
        AppRun.idle(1000)
        dialog.findViewById<View>(R.id.btOk).performClick()
        // OK opens the system's location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)

        AppRun.idle(1000)
        dialog.findViewById<View>(R.id.btCancel).performClick()
        // Cancel on the location dialog closes the app.
        assertTrue(main.isFinishing)
    }

    @Test
    fun ratingIsAskedOfPlayOnceUsedEnoughAndConnected() {
        AppRun.standIns()
        // One launch and two feature uses before this one.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putInt("launchCount", 1).putInt("featureUseCount", 2).commit()
        // Counts the log lines in which Play Core logs requestInAppReview.
        val reviewRequests = { ShadowLog.getLogs().count { it.tag == "PlayCore" && "requestInAppReview" in it.msg } }
        val main = AppRun.searchToDashboard()
        // Resumed before the buds were connected: not asked.
        assertEquals(0, reviewRequests())

        // The user leaves the app and comes back, connected: the Play review package is asked
        // (this host has no Play Store, so it answers that the request failed).
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main)
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main)
        // Idling gives the request time to be logged.
        AppRun.idle(1000)
        // Exactly one review request follows the resume while connected.
        assertEquals(1, reviewRequests())
    }
}
