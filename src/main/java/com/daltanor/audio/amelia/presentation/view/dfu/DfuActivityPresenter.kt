/*
 * Drives a headset firmware-update screen. While resumed, it listens for BLE connection events and
 * sends the view back to the main screen on a disconnect, unless an update job is running.
 * Pre-checks, resume work, language changes and the update itself run as background tasks on the
 * IO dispatcher. Language lists and the target firmware version are chosen from the primary
 * headset's product category and id. otaSendFile uploads an image pair by erasing, loading and
 * CRC-checking the primary and then the secondary, and only then flashes the primary.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.FirmwareFile
import com.daltanor.audio.amelia.presentation.model.OTA
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.common.view.base.BasePresenter
import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Calls to launch without GlobalScope use the presenter's own coroutine scope from BasePresenter,
 * built from contextProvider; GlobalScope launches are not tied to that scope.
 */
class DfuActivityPresenter @Inject constructor(
        val context: Context,
        contextProvider: CoroutineContextProvider,
        val headsetRepository: HeadsetRepository,
        val firmwareRepostory: FirmwareRepostory,
        private val navigator: Navigator,
        val deviceInteractor: DeviceInteractor,
        val razerBleAdapterRepo: RazerBleAdapterRepo
) : BasePresenter<DfuActivityView>(contextProvider), RazerBleConnectionListener {
    /**
     * Holds the job created by startUpdate; isRunning reads it, so a disconnect during an active
     * update does not navigate away.
     */
    private var updateJob: Job? = null

    @Volatile
    var updating = false

    /*min acceptable battery to run the update*/
    val MIN_ACCEPTABLE_BATTERY = 75
    /**
     * Signal-strength threshold in dBm; a reading below -70, such as -80, counts as weaker than
     * acceptable.
     */
    val MIN_ACCEPTABLE_RSSI = -70

    fun onInit() {
        System.out.println("")
    }

    fun onDestroy() {}

    /**
     * Pairs with the add in onResume, so connection callbacks reach this presenter only while the
     * screen is in the foreground.
     */
    fun onPause() {

        razerBleAdapterRepo.adapter.removeRazerConnectionListener(this)
    }

    /**
     * Runs on GlobalScope, so the task is not cancelled with the presenter's own scope.
     */
    fun preChecks() {
        GlobalScope.launch(Dispatchers.IO) { preChecksTask(this@DfuActivityPresenter) }
    }

    /**
     * The resume task is launched before the listener is registered, so it may start before
     * connection callbacks arrive.
     */
    fun onResume() {
        GlobalScope.launch(Dispatchers.IO) { onResumeTask(this@DfuActivityPresenter) }
        razerBleAdapterRepo.adapter.addRazerConnectionListener(this)
    }

    /**
     * Category 7 picks by shiftedProductId: 2 gives the poke list, 3 the t1base list, any other
     * the base list. Category 10 gives the anzu list, and every other category falls back to base.
     */
    fun getLanguages(): Array<String> {
        if (headsetRepository.primary.productCategory.toInt() == 7) {
            if (headsetRepository.primary.shiftedProductId() == 2)
                return context.resources.getStringArray(R.array.voicePromptLanguages_poke)
            else if (headsetRepository.primary.shiftedProductId() == 3)
                return context.resources.getStringArray(R.array.voicePromptLanguages_t1base)
            else
                return context.resources.getStringArray(R.array.voicePromptLanguages_base)
        } else if (headsetRepository.primary.productCategory.toInt() == 10) {
            return context.resources.getStringArray(R.array.voicePromptLanguages_anzu)
        } else {
            return context.resources.getStringArray(R.array.voicePromptLanguages_base)
        }
    }

    /**
     * Uses the same branch choice as getLanguages, so both methods pick arrays for the same
     * product.
     */
    fun getActualLanguages(): Array<String> {
        if (headsetRepository.primary.productCategory.toInt() == 7) {
            if (headsetRepository.primary.shiftedProductId() == 2)
                return context.resources.getStringArray(R.array.actual_language_poke)
            else if (headsetRepository.primary.shiftedProductId() == 3)
                return context.resources.getStringArray(R.array.actual_language_t1base)
            else
                return context.resources.getStringArray(R.array.actual_language_base)
        } else if (headsetRepository.primary.productCategory.toInt() == 10) {
            return context.resources.getStringArray(R.array.actual_language_anzu)
        } else {
            return context.resources.getStringArray(R.array.actual_language_base)
        }
    }

    /**
     * The raw productId picks the poke variants (2 or 18), but shiftedProductId picks t1base (3).
     * An unknown category returns an empty string instead of a version.
     */
    fun getFirmwareVersion(): String {
        if (headsetRepository.primary.productCategory.toInt() == 7) {
            if (headsetRepository.primary.productId.toInt() == 2)
                return firmwareRepostory.highestVersionPoke
            else if (headsetRepository.primary.productId.toInt() == 18)
                return firmwareRepostory.highestVersionPokeInt
            else if (headsetRepository.primary.shiftedProductId() == 3)
                return firmwareRepostory.highestVersionT1Base
            else
                return firmwareRepostory.highestVersionBase
        } else if (headsetRepository.primary.productCategory.toInt() == 10) {
            return firmwareRepostory.highestVersionAnzu
        }
        return ""
    }

    fun showSettings(context: Context) {
        navigator.showSettings(context)
    }

    /**
     * BluetoothGatt is ignored. Navigation is posted to Main because callbacks may arrive off the
     * UI thread.
     */
    override fun onDisconnected(gatt: BluetoothGatt?) {
        if (!isRunning()) GlobalScope.launch(Dispatchers.Main) { view()?.onGotoMain() }
    }

    /**
     * These listener callbacks need no action on this screen.
     */
    override fun onServicesDiscovered() {

    }

    override fun onConnected(gatt: BluetoothGatt?) {

    }

    override fun onLogs(logs: String?, major: Boolean) {

    }
    override fun onMtuChange(gatt: BluetoothGatt?, mtu: Int) {

    }

    override fun onException(e: java.lang.Exception?) {

    }

    /**
     * Runs in the presenter's scope, unlike preChecks and onResume.
     */
    fun setLanguage(language: String) {
        launch(Dispatchers.IO) { setLanguageTask(this@DfuActivityPresenter, language) }
    }

    /**
     * True only while the update job exists and has not completed or been cancelled.
     */
    fun isRunning(): Boolean {
        if (updateJob != null && updateJob!!.isActive)
            return true
        return false
    }

    fun getCurrentLanguageIndex() = deviceInteractor.getCurrentLanguageIndex()

    /**
     * isConnected returns a nullable value, and the !! turns a null into an exception. When
     * disconnected, connections are closed and the view returns to main instead of starting the
     * job.
     */
    fun startUpdate(languageChange: Boolean) {
        if (deviceInteractor.isConnected()!!.not()) {
            deviceInteractor.closeConnections()
            GlobalScope.launch(Dispatchers.Main) { view()?.onGotoMain() }
        } else {
            updating = true
            updateJob =
                    launch(Dispatchers.IO) { startUpdateTask(this@DfuActivityPresenter, languageChange) }
        }
    }

    /**
     * The file array needs at least two entries. file[0]'s type labels every log line, and the two
     * images are split between primary and secondary by fileIndex.
     */
    @Throws(BleDeviceTimeoutException::class, InterruptedException::class)
    fun otaSendFile(file: Array<FirmwareFile>, fileProgress: OTA.FileTransferProgressListener): Boolean {
        val TAG = file[0].type.name + " "
        var fileIndex = 0
        // If the primary is the left side, fileIndex is 1, so the primary gets file[1 xor 1] =
        // file[0] and the secondary gets file[1]. Otherwise the primary gets file[1] and the
        // secondary file[0].
        if (headsetRepository.getPrimary().isLeft()) fileIndex = 1

        val startTimeFlash = System.currentTimeMillis()


        log(TAG + "updating:" + file[0].getType().name)
        log(TAG + "erasing primary load region")
        // An erase failure returns false before any load information or data is sent.
        if (!OTA.eraseRegion(
                        headsetRepository.primary.address,
                        razerBleAdapterRepo.adapter
                )
        ) {
            log(TAG + "failed to erase OTA primary. stopping here", true)

            return false
        }

        // The load size told to the device is the exact byte length of the image the primary is
        // about to receive.
        val maxFreeSpace = file[fileIndex xor 1].data.size

        OTA.setLoadInformation(
                headsetRepository.primary.address,
                razerBleAdapterRepo.adapter,
                maxFreeSpace
        )

        log(TAG + "sending data to primary", true)

        OTA.otaLoadDataMore(
                headsetRepository.primary.address,
                razerBleAdapterRepo.adapter,
                file[fileIndex xor 1].data,
                fileProgress,
                TAG
        )

        log(TAG + "calculate crc primary")
        if (!OTA.otaCalculateCrc(
                        headsetRepository.primary.address,
                        razerBleAdapterRepo.adapter,
                        file[fileIndex xor 1].data
                )
        ) {
            log(TAG + "crc not matching CRC.stopping", true)

            // This runs on an IO thread, so the toast is posted to the main looper. Errors from
            // showing it are swallowed so the false result still returns.
            try {
                val mainHandler = Handler(Looper.getMainLooper())
                val myRunnable = Runnable { Toast.makeText(context, "CRC MISMATCH. ignoring", Toast.LENGTH_LONG).show() }
                mainHandler.post(myRunnable)
            } catch (e: Exception) {
            }

            // Returning here leaves the secondary untouched and nothing flashed.
            return false

        }


        log(TAG + "upload time for primary:" + (System.currentTimeMillis() - startTimeFlash) + "ms", true)


        val startTime2 = System.currentTimeMillis()


        log(TAG + "erasing secondary load region", true)

        // The secondary goes through the same erase, load-size, upload and CRC sequence, using the
        // other image.
        if (!OTA.eraseRegion(
                        headsetRepository.getSecondary().address,
                        razerBleAdapterRepo.adapter
                )
        ) {
            log(TAG + "failed to erase OTA secondary. stopping here", true)
            return false
        }

        val maxFreeSpace2 = file[fileIndex].data.size

        OTA.setLoadInformation(
                headsetRepository.getSecondary().address,
                razerBleAdapterRepo.adapter,
                maxFreeSpace2
        )

        log(TAG + "sending data to secondary", true)
        OTA.otaLoadDataMore(
                headsetRepository.getSecondary().address,
                razerBleAdapterRepo.adapter,
                file[fileIndex].data,
                fileProgress,
                TAG
        )

        // A secondary CRC failure shows a toast but writes no log line before returning false.
        if (!OTA.otaCalculateCrc(
                        headsetRepository.getSecondary().address,
                        razerBleAdapterRepo.adapter,
                        file[fileIndex].data
                )
        ) {
            try {
                val mainHandler = Handler(Looper.getMainLooper())
                val myRunnable = Runnable { Toast.makeText(context, "CRC MISMATCH", Toast.LENGTH_LONG).show() }
                mainHandler.post(myRunnable)
            } catch (e: Exception) {
            }
            return false
        }

        log(TAG + "upload time for secondary:" + (System.currentTimeMillis() - startTime2) + "ms")
        log(TAG + "flash primary", true)
        // Flashing goes only to the primary address, and only after both uploads pass their CRC
        // check. The total time is measured from the primary erase.
        OTA.flash(headsetRepository.getPrimary().address, razerBleAdapterRepo.adapter)
        val endTimeFlash = System.currentTimeMillis()
        log(TAG + "file flash time:" + (endTimeFlash - startTimeFlash) + "ms", true)

        return true
    }


    fun log(log: String) {
        // Every message goes out at error level under one fixed tag.
        Log.e("amalia_update", log)
    }


    /**
     * Writes the same way as log(String).
     */
    fun log(
            log: String,
            force_flush: Boolean
    ) {
        log(log)
    }


    fun sendObserverReconnecting() {
        // View callbacks are switched to the Main dispatcher, since callers run on IO.
        launch(Dispatchers.Main) { view()?.onFirmwareReconnecting() }
    }

    /**
     * total is passed through to the view unchanged.
     */
    fun sendObserversOverallUpdatePercentage(total: Float) {
        launch(Dispatchers.Main) {
            view()?.onTotalUpdatePercent(total)
        }
    }
}
