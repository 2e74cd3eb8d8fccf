package com.daltanor.audio.amelia.presentation.view.dfu

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.daltanor.audio.AppRun
import com.daltanor.audio.AppRun.io
import com.daltanor.audio.amelia.data.bluetooth.BtDeviceMapper
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepositoryImpl
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepositoryImpl
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepositoryImpl
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractorImpl
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaBtModule
import com.daltanor.audio.amelia.presentation.model.ObjectBox
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.stubs.headset.HeadsetStandIn
import com.daltanor.stubs.server.StandInServer
import java.lang.reflect.Proxy
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * DfuActivityPresenter's update against the headset stand-in, with a view that records its calls
 * (DfuActivity waits for the screens' BaseActivity).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DfuUpdateTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var buds: HeadsetStandIn
    private lateinit var headsets: HeadsetRepositoryImpl
    private lateinit var interactor: DeviceInteractorImpl
    private lateinit var presenter: DfuActivityPresenter
    private val calls = Collections.synchronizedList(ArrayList<String>())

    @Before
    fun setUp() {
        AppRun.assumeObjectBoxLoads()
        StandInServer.start()
        RazerBleAdapterRepo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ObjectBox.init(context)
        // The update refuses any link reading above -70 as a weak signal.
        buds = HeadsetStandIn(1, -60).powerOn().apply { setBudRssi(-72, -74, -75, -78) }
        val bt = AmeliaBtModule()
        val serviceUuid = bt.provideServiceUuid()
        val scanner = bt.provideBleScanner(context, serviceUuid)
        val adapterRepo = bt.provideBleDeviceRepository(context, serviceUuid, bt.provideChWriteUuid(), bt.provideChNotifyUuid())
        headsets = HeadsetRepositoryImpl(context)
        interactor = DeviceInteractorImpl(context, scanner, adapterRepo, headsets,
            bt.provideBleScannerRepo(context, scanner, adapterRepo, BtDeviceMapper()), SharedPrefRepositoryImpl(context))
        val found = io { interactor.scanDevices() }.single()
        io {
            interactor.newConnection(found)
            interactor.saveAddress(listOf(found.first.address, found.second.address))
            interactor.saveHeadset(found.first)
        }
        // the files load at the start of every screen (BaseActivityPresenter.onInit)
        val firmware = FirmwareRepositoryImpl(context, interactor, headsets).apply { init() }
        presenter = DfuActivityPresenter(context, CoroutineContextProvider(), headsets, firmware, recorder(), interactor, adapterRepo)
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        presenter.attachView(recorder(), owner.lifecycle)
    }

    @After
    fun tearDown() {
        interactor.closeOnly()
        buds.remove()
    }

    /** A stand-in for an interface that notes each call as "name(arguments)". */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        calls.add(method.name + (args ?: arrayOf()).joinToString(",", "(", ")"))
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as T

    private fun awaitCall(call: String, seconds: Long = 40) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (call !in calls && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("$call in $calls", call in calls)
    }

    @Test
    fun firmwareUpdateFlashesTheBudsAndTheyComeBackWithTheVersionShown() {
        presenter.startUpdate(false)
        awaitCall("onFirmwareUpdateEnd()")

        assertTrue(calls.indexOf("onFirmwareUpdateStart()") < calls.indexOf("onFirmwareReconnecting()"))
        assertTrue("onTotalUpdatePercent(1.0)" in calls)
        // each image pair goes to both buds, then the primary flashes it
        assertEquals(6, buds.flashedImages)
        assertTrue(interactor.isConnected())
        assertEquals(presenter.getFirmwareVersion(), headsets.highestFirmwareVersion)
        assertEquals("01.01.04.00", buds.firmwareVersions()[0])
    }

    @Test
    fun lowBatteryStopsTheUpdateWithTheBatteryAlert() {
        buds.setBattery(90, 60)
        presenter.startUpdate(false)
        awaitCall("onBatteryLow(90,60)")
        assertEquals(0, buds.flashedImages)
    }

    @Test
    fun budThatStopsAnsweringMidTransferShowsTheError() {
        buds.stopAnsweringAfterOtaPackets(4)
        presenter.startUpdate(false)
        awaitCall("onFirmwareError()")
        assertFalse("onFirmwareUpdateEnd()" in calls)
        assertFalse(interactor.isConnected())
    }

    @Test
    fun voicePackInstallChangesTheBudsLanguage() {
        assertEquals(0, interactor.getCurrentLanguageIndex())
        presenter.setLanguage("zh")
        awaitCall("onFirmwareLoadingEnd()")
        presenter.startUpdate(true)
        awaitCall("onFirmwareUpdateEnd()")

        // only the voice pack and CT go over
        assertEquals(2, buds.flashedImages)
        assertTrue(buds.firmwareVersions()[5].endsWith(".01"))
        assertEquals("zh", presenter.getActualLanguages()[interactor.getCurrentLanguageIndex()])
    }
}
