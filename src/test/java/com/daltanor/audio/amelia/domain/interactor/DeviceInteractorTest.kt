/*
 * Drives DeviceInteractor directly. setUp launches the app until its connect screen is resumed,
 * then takes the interactor from MainActivity's presenter, so the tests use the app's own graph.
 * Most calls to the interactor run inside AppRun.io. connect() repeats the main screen's scan,
 * connect and save steps, and tests call it before any read or write that needs the buds. tearDown
 * stops the run after each test.
 */
package com.daltanor.audio.amelia.domain.interactor

import android.bluetooth.BluetoothAdapter
import com.daltanor.audio.AppRun
import com.daltanor.audio.AppRun.io
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException
import com.daltanor.stubs.headset.HeadsetStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * DeviceInteractor's rules and error paths that no screen's test reaches, on the interactor the
 * app's graph gives its main screen, against the headset stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceInteractorTest {

    private lateinit var interactor: DeviceInteractor

    @Before
    fun setUp() {
        AppRun.standIns()
        AppRun.launch()
        val main = AppRun.until(MainActivity::class.java) { m ->
            m.supportFragmentManager.fragments.any { it is ConnectFragment && it.isResumed }
        }
        interactor = main.presenter.get().deviceInteractor
    }

    @After
    fun tearDown() = AppRun.stop()

    /** Scan, connect and save, as the main screen's search does with one pair found. */
    private fun connect() = io {
        // single() fails the test unless exactly one pair is found, and the !! fails it if
        // newConnection returns null.
        val found = interactor.scanDevices().single()
        interactor.newConnection(found)!!
        // Both bud addresses are saved as a list, the first bud's address first.
        interactor.saveAddress(listOf(found.first.address, found.second.address))
        interactor.saveHeadset(found.first)
        interactor.saveHeadset(found.second)
    }

    @Test
    fun scanPairsBothBudsStrongestFirstAndABondedPairAlone() {
        val buds = AppRun.buds
        buds.setPowered(true, false)
        // With the buds in that powered state, the scan returns no pair.
        assertTrue(io { interactor.scanDevices() }.isEmpty())

        buds.powerOn()
        // This second pair must come back ahead of AppRun.buds in the expected order below, since
        // its signal is stronger.
        val nearer = HeadsetStandIn(2, -40).powerOn()
        try {
            assertEquals(listOf(nearer.primaryAddress(), buds.primaryAddress()), io { interactor.scanDevices() }.map { it.first.address })

            // the phone has the weaker pair's audio link bonded (octet 3 one below the lower address): only that pair comes back
            val adapter = BluetoothAdapter.getDefaultAdapter()
            shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(buds.primaryAddress().replace(":11:", ":10:"))))
            assertEquals(listOf(buds.primaryAddress()), io { interactor.scanDevices() }.map { it.first.address })
        } finally {
            // The pair is removed in finally so that it cannot carry over into later tests when an
            // assertion fails.
            nearer.remove()
        }
    }

    @Test
    fun closedConnectionResumesAndCancelDropsIt() {
        connect()
        // closeConnections drops the link but keeps the pair, so resumeConnection can bring it
        // back.
        interactor.closeConnections()
        assertFalse(interactor.isConnected())

        assertNotNull(io { interactor.resumeConnection() })
        assertTrue(interactor.isConnected())

        // cancelPendingOperations also leaves the interactor disconnected.
        interactor.cancelPendingOperations()
        assertFalse(interactor.isConnected())
    }

    @Test
    fun aRefusedSetReportsFailureAndABudThatDoesNotAnswerTimesOut() {
        connect()
        // The buds refuse index 9: the call returns false and the buds keep preset 0.
        assertFalse(io { interactor.setCurrentEqIndex(9) })
        assertEquals(0, AppRun.buds.eqIndex())

        // Once the buds stop answering, the read gets no reply and must end in
        // BleDeviceTimeoutException; any other exception fails the test, and a return reaches
        // fail().
        AppRun.buds.setAnswering(false)
        try {
            io { interactor.getWearStatus() }
            fail("no answer should time out")
        } catch (e: BleDeviceTimeoutException) {
        }
    }

    @Test
    fun budsOfTheShortTouchMapTakeANewFunction() {
        // The short map is set before connect, so the buds already use it once connected.
        AppRun.buds.setShortTouchMap()
        connect()
        io { interactor.setCommonSingleTap(TouchFunction.StreamFunction.MUSIC_STOP, false) }
        // stream single tap, in the stand-in's 36-entry form
        assertEquals(TouchFunction.StreamFunction.MUSIC_STOP.value, AppRun.buds.touchMap(false)[24])
    }
}
