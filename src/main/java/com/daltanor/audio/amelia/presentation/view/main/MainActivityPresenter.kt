/*
 * Presenter for the main screen that drives scanning, connecting and reconnecting to a pair of
 * headsets, and reports each outcome to the view. Public entry points reset the shared stop flag,
 * then launch coroutines in GlobalScope. The actual work is handed to separate functions that
 * receive this presenter and read its fields, such as stopPendingOperation, lastJob and the
 * failure counters. Lifecycle order matters: onInit reads the audio manager and music mute state
 * and registers the BLE listener. onResume schedules the update runnable and onPause removes it.
 * onDestroy restores the mute state and launches the cancel work.
 */
package com.daltanor.audio.amelia.presentation.view.main

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.FlavoredCustomization
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityPresenter
import com.daltanor.common.model.ConnectionState
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Implements RazerBleConnectionListener and registers itself with the adapter in onInit, so
 * onDisconnected reaches the view.
 */
class MainActivityPresenter @Inject constructor(
        override val context: Context,
        private val navigator: Navigator,
        override val razerBleAdapterRepo: RazerBleAdapterRepo,
        override val razerBleScanner: RazerBleScanner,
        val headsetRepository: HeadsetRepository,
        gpsLocationRepository: LocProviderRepository,
        deviceInteractor: DeviceInteractor,
        private val sharedPrefRepository: SharedPrefRepository,

        coroutineContextProvider: CoroutineContextProvider,
        override val firmwareRepostory: FirmwareRepostory
) : BaseActivityPresenter<MainActivityView>(
        context,
        navigator,
        gpsLocationRepository,
        razerBleAdapterRepo,
        razerBleScanner,
        deviceInteractor,
        coroutineContextProvider,
        firmwareRepostory
)
    , RazerBleConnectionListener {
    var isMuted = false

    /**
     * Runs on Dispatchers.Default, and any exception from reading the primary headset is printed
     * and dropped. Example: for category 10, index 2 is sent as 3, while index 0 is sent as 0.
     * Other categories pass the index through unchanged.
     */
    fun setEqHeadsetIndex(index: Int) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                if (headsetRepository.primary.productCategory.toInt() == 10) {
                    // Category 10 headsets shift every index above 0 by one
                    if (index > 0)
                        deviceInteractor.setCurrentEqIndex(index + 1)
                    else
                        deviceInteractor.setCurrentEqIndex(index)
                } else
                    deviceInteractor.setCurrentEqIndex(index)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns true only for a connected headset of category 7 with product id 3, or category 10
     * with product id 1, whose firmware reaches the listed minimum.
     */
    fun isFirmwareTutorialCompatible(): Boolean {
        if (!headsetRepository.hasHeadset())
            return false
        if (!deviceInteractor.isConnected())
            return false

        try {
            if (headsetRepository.primary.productCategory.toInt() == 7 && headsetRepository.primary.shiftedProductId() == 3) {
                return headsetRepository.primary.highestFirmwareVersion >= "01.01.01.00"
            }
            if (headsetRepository.primary.productCategory.toInt() == 10 && headsetRepository.primary.shiftedProductId() == 1) {
                return headsetRepository.primary.highestFirmwareVersion >= "01.00.05.00"
            }
        } catch (e: Exception){}
        return false
    }


    var failedToDiscover = 0
    var lastJob: Job? = null
    /**
     * Assigned in onInit. mute() called before that throws. restoreMuteOldMuteState also throws
     * there but catches it.
     */
    private lateinit var mAudioManager: AudioManager
    /**
     * Music stream mute state captured in onInit and put back by restoreMuteOldMuteState.
     */
    private var isMute: Boolean = false
    /**
     * Volatile because the main thread sets it through cancelPendingOperations while workers on
     * other dispatchers read it.
     */
    @Volatile
    var stopPendingOperation = false

    val updateHandler: Handler = Handler()
    val updateRunnable: Runnable = UpdateRunnable(this)
    /**
     * Each dispatcher wraps a one-thread pool, so coroutines launched on the same dispatcher run
     * one after another in launch order. newConnection and reconnectDevice both use singleThread,
     * so the second waits for the first.
     */
    val updateCheckPool = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    val scanThread = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    val scanOrConnectSingleThread = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    val singleThread = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * Clears the stop flag before launching so an earlier cancel does not end this scan at once.
     * The start callback goes to the view on Main, and the job is kept in lastJob for
     * cancelSearchJob.
     */
    fun scanDevices() {
        stopPendingOperation = false
        Log.e("jordan","scandeviceCalled")
        GlobalScope.launch(Dispatchers.Main) {
            view()?.onStartScanConnectStart()
        }
        lastJob = GlobalScope.launch(scanThread) {
            scanDevicesWork(this@MainActivityPresenter)
        }
    }

    override fun onDisconnected(gatt: BluetoothGatt?) {
        super.onDisconnected(gatt)
        view()?.onDisconnected()
    }

    override fun checkForUpdates() {
        checkFirwareFromServer()
    }

    override fun onDestroy() {
        navigator.hidePermissionDialog()
        restoreMuteOldMuteState()
        // cancel() only launches work on Dispatchers.Default, so it may still run after
        // super.onDestroy returns.
        cancel()
        super.onDestroy()
    }


    override fun onInit() {
        super.onInit()
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        isMute = mAudioManager.isStreamMute(AudioManager.STREAM_MUSIC)

        // Registration is what lets onDisconnected below receive adapter events.
        razerBleAdapterRepo.adapter.addRazerConnectionListener(this)
    }

    @VisibleForTesting
    internal fun mute() {
        // Mutes only for flavors that require it and only until a high firmware version has been
        // seen. checkFirmware saves that flag.
        if (FlavoredCustomization.requireMute() && !sharedPrefRepository.beenConnectedToAHighVersion())
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true)
    }

    @VisibleForTesting
    internal fun restoreMuteOldMuteState() {
        try {
            if (FlavoredCustomization.requireMute())
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute)
        } catch (e: Exception) {
        }
    }


    private fun checkAudioFocus() {

    }


    var reconnecingOrScanning = false

    override fun onResume() {
        super.onResume()

        // Fires after 20000 ms. onPause removes it, so it does not run while the screen is paused.
        updateHandler.postDelayed(updateRunnable, 20000)

        // The first-time pairing screen needs all four conditions, including the permission check
        // and the first-scan flag.
        if (checkRequiredPermissions() && isFirstScanCheck() && !hasBeenConnectedToHighVersion() && FlavoredCustomization.requireMute())
            view()?.showFirstTimePairing()
    }


    override fun onPause() {
        super.onPause()
        updateHandler.removeCallbacks(updateRunnable)
    }

    fun hasBeenConnectedToHighVersion() = sharedPrefRepository.beenConnectedToAHighVersion()

    override fun onConnectionStateChanged(state: ConnectionState) {

    }

    override fun onGpsLocationStateChanged(state: GpsProviderState) {
    }

    override fun onShowPermissionDialog(type: Int) {
    }


    var ignoreNextUpdate = false


    @VisibleForTesting
    fun cancelPendingOperations() {
        // The flag is raised before the interactor is told to cancel, so workers that poll it stop
        // as well.
        stopPendingOperation = true
        deviceInteractor.cancelPendingOperations()
    }

    @VisibleForTesting
    fun cancelSearchJob() {
        try {
            // lastJob holds only the most recently launched scan or connection job, so only that
            // job is cancelled.
            lastJob?.cancel("cancelling")
        } catch (e: Throwable) {
        }
    }

    fun cancel() {
        GlobalScope.launch(Dispatchers.Default) {
            cancelWork(this@MainActivityPresenter)
        }
    }

    /**
     * Picks the screen on Main: a saved address leads to the connecting screen, and no saved
     * address leads to the first-time screen.
     */
    fun showUiRetryOrScan() {
        GlobalScope.launch(Dispatchers.Main) {
            if (deviceInteractor.hasSavedAddress())
                view()?.showConnecting(true)
            else
                view()?.showfirstTime()
        }
    }

    fun retryScanOrReconect() {
        stopPendingOperation = false

        GlobalScope.launch(scanOrConnectSingleThread) {
            retryScanOrReconectWork(this@MainActivityPresenter)
        }
    }

    /**
     * Returns a pair only when both primary and secondary are non-null, otherwise null.
     */
    fun getCurrentConnectedHeadset(): Pair<Headset, Headset>? {
        if (headsetRepository.primary != null && headsetRepository.secondary != null)
            return Pair(headsetRepository.primary, headsetRepository.secondary)
        return null
    }


    fun onConncected(headsets: Pair<Headset, Headset>) {
        view()?.onConnected(headsets)

        // The touch mapping callback is sent only while the interactor reports a connection.
        if (deviceInteractor.isConnected() && isTouchMappingSupported()) {
            view()?.onTouchMappingSupported()
        }
    }

    fun isTouchMappingSupported(): Boolean {
        try {
            // Product id 3 always supports touch mapping
            if (headsetRepository.primary.shiftedProductId() == 3)
                return true
        } catch (e: Exception) {
        }
        // Reached when the product id is not 3 or reading it threw. The firmware must be strictly
        // greater than the threshold, and touchFunction must be present.
        val supported = headsetRepository.highestFirmwareVersion > "01.10.07.00" && headsetRepository.primary.touchFunction != null
        println("")
        return supported
    }

    fun newConnection(earphones: Pair<Headset, Headset>) {
        lastJob = GlobalScope.launch(singleThread) {
            newConnectionWork(this@MainActivityPresenter, earphones)
        }
    }

    var failedToConnectCount = 0

    internal fun reconnectDevice() {
        stopPendingOperation = false
        // Clears the stop flag, then queues behind any newConnection work on the same single
        // thread.
        lastJob = GlobalScope.launch(singleThread) {
            reconnectDeviceWork(this@MainActivityPresenter)
        }
    }

    fun checkFirwareFromServer() {
        GlobalScope.launch(updateCheckPool) {
            firmwareRepostory.checkForFirmwareUpdateFromWeb()

        }
    }

    fun checkFirmware() {
        GlobalScope.launch(updateCheckPool) {
            checkFirmwareWork(this@MainActivityPresenter)
        }

        if (headsetRepository.highestFirmwareVersion > "01.00.10.00" || headsetRepository.primary != null && headsetRepository.primary.shiftedProductId() > 2)
            GlobalScope.launch(Dispatchers.Main) {
                sharedPrefRepository.beenConnectedToAHighVersionSave()
            }

    }

    override fun onPermissionEnabled() {
        hidePermissionDialog()
        // Without a connection the scan or reconnect is restarted. With one, the view is told it
        // is connected and firmware is checked.
        if (!deviceInteractor.isConnected())
            retryScanOrReconect()
        else {
            GlobalScope.launch(Dispatchers.Main) {
                view()?.onConnected()
            }
            checkFirmware()
        }
    }


    fun showConnectingScreen(context: Context) {
        navigator.showConnectFragmentConnecting(context)
    }

    fun showFirstTimeConnect(context: Context) {
        navigator.showConnectFragmentFirstScan(context)
    }

    fun replaceConnectScreen(context: Context, isDisconnected: Boolean, isLauching: Boolean = false) {
        // The third argument is true when no device address has been saved.
        navigator.showConnectFragment(context, isDisconnected, !deviceInteractor.hasSavedAddress())
    }

    fun replaceDeviceSelectionFragment(context: Context, scanResults: List<Pair<Headset, Headset>>) {
        navigator.showDeviceSelection(context, scanResults)
    }

    fun replaceLandingFragment(context: Context, pair: Pair<Headset, Headset>) {
        // The landing fragment is shown at once, and the follow-up work runs afterwards on
        // Dispatchers.Default.
        navigator.showLandingFragment(context, pair)
        GlobalScope.launch(Dispatchers.Default) {
            replaceLandingFragmentWork(this@MainActivityPresenter)
        }
    }

    fun showRemap(context: Context) {
        navigator.showRemap(context)
    }

    fun showUpdateActivity(context: Context) {
        navigator.showDfu(context)
    }

    fun showSettings(context: Context) {
        // Pending work is cancelled only when disconnected, and settings open in both cases.
        if (!deviceInteractor.isConnected()) {
            cancel()
        }


        navigator.showSettings(context)
    }


    fun isFirstScanCheck(): Boolean {
        return sharedPrefRepository.isFirstScanCheck()
    }

    fun isFirstlaunchAndSave(): Boolean {
        return sharedPrefRepository.isFirstLaunchSave()
    }

    fun saveFirstScanCheck() {
        sharedPrefRepository.saveFirstScan()
    }

}
