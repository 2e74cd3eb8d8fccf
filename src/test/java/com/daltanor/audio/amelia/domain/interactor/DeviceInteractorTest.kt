package com.daltanor.audio.amelia.domain.interactor

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Looper
import com.daltanor.audio.AppRun
import com.daltanor.audio.AppRun.io
import com.daltanor.audio.amelia.data.bluetooth.BtDeviceMapper
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepositoryImpl
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepositoryImpl
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaBtModule
import com.daltanor.audio.amelia.presentation.model.AncSettings
import com.daltanor.audio.amelia.presentation.model.FirmwareTutorial
import com.daltanor.audio.amelia.presentation.model.FitTest
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.ObjectBox
import com.daltanor.audio.amelia.presentation.model.QUICKSettings
import com.daltanor.audio.amelia.presentation.model.TouchFunction.CallFunction
import com.daltanor.audio.amelia.presentation.model.TouchFunction.StreamFunction
import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException
import com.daltanor.commonbluetooth.base.ble.RazerBleDataListener
import com.daltanor.stubs.headset.HeadsetStandIn
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** DeviceInteractorImpl's jobs against the headset stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceInteractorTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var buds: HeadsetStandIn
    private lateinit var adapterRepo: RazerBleAdapterRepo
    private lateinit var headsets: HeadsetRepositoryImpl
    private lateinit var interactor: DeviceInteractorImpl
    private val notes = Collections.synchronizedList(ArrayList<ByteArray>())
    private val listener = object : RazerBleDataListener {
        override fun onCharacteristicRead(gatt: BluetoothGatt?, data: ByteArray?) {}
        override fun onCharacteristicNotify(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, data: ByteArray?) {
            notes.add(data!!)
        }
    }

    @Before
    fun setUp() {
        AppRun.assumeObjectBoxLoads()
        // Each test is a fresh start of the app process, whose adapter repo is a process singleton.
        RazerBleAdapterRepo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ObjectBox.init(context)
        buds = HeadsetStandIn(1, -60).powerOn()
        // Built as AmeliaBtModule and AmeliaModule.provideDeviceInteract build them.
        val bt = AmeliaBtModule()
        val serviceUuid = bt.provideServiceUuid()
        val scanner = bt.provideBleScanner(context, serviceUuid)
        adapterRepo = bt.provideBleDeviceRepository(context, serviceUuid, bt.provideChWriteUuid(), bt.provideChNotifyUuid())
        headsets = HeadsetRepositoryImpl(context)
        interactor = DeviceInteractorImpl(context, scanner, adapterRepo, headsets,
            bt.provideBleScannerRepo(context, scanner, adapterRepo, BtDeviceMapper()), SharedPrefRepositoryImpl(context))
    }

    @After
    fun tearDown() {
        interactor.closeOnly()
        buds.remove()
    }

    /** Scan, connect and save, as MainActivityPresenter's new connection does. */
    private fun connect(): Pair<Headset, Headset> {
        val found = io { interactor.scanDevices() }.single()
        val connected = io { interactor.newConnection(found) }!!
        io {
            interactor.saveAddress(listOf(found.first.address, found.second.address))
            interactor.saveHeadset(found.first)
            interactor.saveHeadset(found.second)
        }
        return connected
    }

    @Test
    fun scanFindsEachPairInRangeStrongestFirst() {
        buds.setPowered(false, false)
        assertTrue(io { interactor.scanDevices() }.isEmpty())

        buds.powerOn()
        val one = io { interactor.scanDevices() }
        assertEquals(1, one.size)
        assertEquals(setOf(buds.primaryAddress(), buds.secondaryAddress()), setOf(one[0].first.address, one[0].second.address))

        val nearer = HeadsetStandIn(2, -40).powerOn()
        try {
            val two = io { interactor.scanDevices() }
            assertEquals(listOf(nearer.primaryAddress(), buds.primaryAddress()), two.map { it.first.address })
        } finally {
            nearer.remove()
        }
    }

    @Test
    fun scanWithOnlyOneBudFoundGivesNoPair() {
        buds.setPowered(true, false)
        assertTrue(io { interactor.scanDevices() }.isEmpty())
    }

    @Test
    fun newConnectionBuildsBothHeadsetsFromTheBudsAndSavesThem() {
        buds.setBattery(70, 40)
        val (a, b) = connect()

        assertTrue(interactor.isConnected())
        assertEquals(buds.primaryAddress(), headsets.primary.address)
        assertEquals(buds.secondaryAddress(), headsets.secondary.address)
        assertTrue(interactor.getHeadset(true).isLeft)
        for (headset in listOf(a, b)) {
            assertEquals(70, headset.battery.leftBattery)
            assertEquals(40, headset.battery.rightBattery)
            assertEquals("01.01.00.01", headset.firmwares[0].version)
            assertEquals(0, headset.equalizer.index)
            assertFalse(headset.gamingMode)
            assertEquals(StreamFunction.MUSIC_PLAY_PAUSE, headset.touchFunction.streamSingleTap)
        }
        assertEquals("1.1.0.1", headsets.eyeFriendlyVersionFormat)
        assertTrue(interactor.hasSavedAddress())
        assertEquals(setOf(buds.primaryAddress(), buds.secondaryAddress()),
            io { SharedPrefRepositoryImpl(context).getDeviceAddresses() }.toSet())
        assertEquals(buds.primaryAddress(), headsets.headsetFromDB.macAddress)
    }

    @Test
    fun closedConnectionResumesThenCancelAndForget() {
        connect()
        interactor.closeConnections()
        assertFalse(interactor.isConnected())

        val resumed = io { interactor.resumeConnection() }
        assertNotNull(resumed)
        assertTrue(interactor.isConnected())

        interactor.cancelPendingOperations()
        assertFalse(interactor.isConnected())

        io { interactor.disconnect() }
        assertFalse(interactor.hasSavedAddress())
    }

    @Test
    fun settingsAreReadFromAndWrittenToTheBuds() {
        connect()
        val left = interactor.getHeadset(true)

        buds.setBattery(55, 35)
        left.battery.update(left.address, adapterRepo.adapter)
        assertEquals(55, left.battery.leftBattery)
        assertEquals(35, left.battery.rightBattery)

        io { interactor.setAncSettings(AncSettings.ANC_AMBIENT) }
        assertEquals(2, buds.anc())
        headsets.primary.updateAnc(adapterRepo.adapter)
        assertEquals(2, headsets.primary.ancValue.toInt())

        io { interactor.setAutoPause(false) }
        assertEquals(0, buds.autoPause())
        assertTrue(io { interactor.getAutoPauseValue() })
        assertEquals(0, headsets.primary.autoPauseValue.toInt())

        assertTrue(io { interactor.setCurrentEqIndex(3) })
        assertEquals(3, io { interactor.getCurrentEq() }.index)
        val bands = intArrayOf(1, 2, 3, 4, 5, -1, -2, -3, -4, -5)
        interactor.setCustomEq(bands)
        assertArrayEquals(bands, buds.eqBands())
        headsets.primary.equalizer.updateBandValues(headsets.primary.address, adapterRepo.adapter)
        assertArrayEquals(bands, headsets.primary.equalizer.bandValues)

        interactor.setLowLatencyMode(true)
        assertTrue(interactor.getLowLatencyMode())

        assertTrue(headsets.primary.setRangeBooster(true, adapterRepo.adapter))
        assertTrue(headsets.primary.rangeBoost.isOn)

        io { interactor.setQuickSettings(QUICKSettings.QC_ON_GAMING_MODE_OFF) }
        assertEquals(QUICKSettings.QC_ON_GAMING_MODE_OFF, io { interactor.updateQuickSettings() })
        assertTrue(io { interactor.getAutoConnect() })
        assertFalse(interactor.getLowLatencyMode())
    }

    @Test
    fun gestureSettersRemapEachBudAndResetRestoresTheDefaults() {
        connect()
        for (isLeft in listOf(true, false)) {
            interactor.setCommonSingleTap(StreamFunction.MUSIC_NEXT_TRACK, isLeft)
            interactor.setCommonDoubleTap(StreamFunction.MUSIC_PREVIOUS_TRACK, isLeft)
            interactor.setCommonTrippleTap(StreamFunction.ENABLE_DISABLE_VOICE_ASSISTANT, isLeft)
            interactor.setCommonTrippleHold2Sec(StreamFunction.ENABLE_DISABLE_GAMING_MODE, isLeft)
            interactor.setCommonHold2Sec(StreamFunction.ANC_ON_OFF_TRANSPARENCY, isLeft)
            interactor.setCommonHold4Sec(StreamFunction.MUSIC_PLAY_PAUSE, isLeft)
            interactor.setCallSingleTap(CallFunction.REJECT, isLeft)
            interactor.setCallDoubleTap(CallFunction.ANSWER, isLeft)
            interactor.setCallTrippleTap(CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL, isLeft)
            interactor.setCallTrippleHold2Sec(CallFunction.DISABLE, isLeft)
            interactor.setCallHold2Sec(CallFunction.ANSWER, isLeft)
            interactor.setCallHold4Sec(CallFunction.REJECT, isLeft)
            assertEquals(listOf(StreamFunction.MUSIC_NEXT_TRACK, StreamFunction.MUSIC_PREVIOUS_TRACK,
                StreamFunction.ENABLE_DISABLE_VOICE_ASSISTANT, StreamFunction.ENABLE_DISABLE_GAMING_MODE,
                StreamFunction.ANC_ON_OFF_TRANSPARENCY, StreamFunction.MUSIC_PLAY_PAUSE),
                interactor.getCommonFuntions(isLeft).toList())
            assertEquals(listOf(CallFunction.REJECT, CallFunction.ANSWER, CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL,
                CallFunction.DISABLE, CallFunction.ANSWER, CallFunction.REJECT), interactor.getCallFunctions(isLeft).toList())
        }
        assertArrayEquals(interactor.getTouchFunction(true).toIntegerArray(), io { SharedPrefRepositoryImpl(context).retrieveMapping(true) })

        val before = buds.touchMap(true)
        interactor.resetMapping()
        assertFalse(before.contentEquals(buds.touchMap(true)))
        assertEquals(StreamFunction.MUSIC_PLAY_PAUSE, interactor.getTouchFunction(false).streamSingleTap)
    }

    @Test
    fun fitTestAndTutorialRunOnTheBuds() {
        connect()
        interactor.addDataListener(listener)

        assertTrue(io { interactor.startFitTest() })
        buds.setInEar(true, false)
        val wear = io { interactor.getWearStatus() }
        assertTrue(wear.isLeftBudOn)
        assertFalse(wear.isRightBudOn)
        val fit = io { interactor.getFitStatus() }
        assertTrue(fit.isLeftGoodFit)
        assertFalse(fit.isRightGoodFit)
        assertTrue(io { interactor.cancelFitTest() })
        assertFalse(buds.fitTestRunning())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notes.any { it[0] == FitTest.GET_WEAR_STATUS && !FitTest().apply { setWearData(it) }.isRightBudOn })

        assertTrue(io { interactor.startTutorial() })
        buds.touch(false, 2)
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FirmwareTutorial.TYPE.DOUBLE, notes.mapNotNull { FirmwareTutorial.consumePayload(it) }.last())
        assertTrue(io { interactor.endTutorial() })
        assertFalse(buds.tutorialRunning())
    }

    @Test
    fun budThatDoesNotAnswerTimesOut() {
        connect()
        buds.setAnswering(false)
        try {
            io { interactor.getWearStatus() }
            fail("no answer should time out")
        } catch (e: BleDeviceTimeoutException) {
        }
    }

    @Test
    fun refusedSetReplyReportsFailure() {
        connect()
        assertFalse(io { interactor.setCurrentEqIndex(9) })
        assertEquals(0, buds.eqIndex())
    }
}
