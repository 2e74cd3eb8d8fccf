/*
 * Runs a headset firmware update as one suspend call. It announces the start, makes sure Bluetooth
 * is on, picks a firmware file set from the primary headset's product data and decides which file
 * pairs to send. It then checks battery and signal, enters OTA mode, sends each pair through one
 * shared progress listener, reboots the headset and reconnects. Each failure path reports through
 * a presenter notify call on Dispatchers.Main and returns, while any exception is logged to
 * Firebase Analytics and reported as a retryable error.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.amelia.presentation.model.Battery
import com.daltanor.audio.amelia.presentation.model.Firmware
import com.daltanor.audio.amelia.presentation.model.FirmwareFile
import com.daltanor.audio.amelia.presentation.model.OTA
import com.daltanor.audio.amelia.presentation.model.RSSI

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("CheckCommentFormat", "FunctionName")
internal class StartUpdateTask(
    private val presenter: DfuActivityPresenter,
    private val languageChange: Boolean
) {
    /**
     * The Bluetooth and OTA work runs in the caller's coroutine context, and only the presenter
     * notify calls are switched to Dispatchers.Main.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.Main) {
                presenter.notifyFirmwareUpdateStart()
            }
            val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
            // BluetoothAdapter.enable() only starts switching the adapter on, so connections are
            // closed first and resumed after a fixed 1000 ms wait.
            if (!defaultAdapter.isEnabled) {
                presenter.deviceInteractor.closeConnections()
                BluetoothAdapter.getDefaultAdapter().enable()
                kotlinx.coroutines.delay(1000)
                presenter.deviceInteractor.resumeConnection()
            }

            // The T2Base set is the default. For category 7, shiftedProductId 2 with productId 2
            // selects Poke, shiftedProductId 2 with any other productId selects PokeInt, and
            // shiftedProductId 3 selects T1Base. Any other shifted id keeps the default, and
            // category 10 selects Anzu.
            var files = presenter.firmwareRepostory.getFirmwareFilesT2Base()
            if (presenter.headsetRepository.primary.productCategory.toInt() == 7) {

                if (presenter.headsetRepository.primary.shiftedProductId() == 2) {
                    files =
                        if (presenter.headsetRepository.primary.productId.toInt() == 2) {
                            presenter.firmwareRepostory.getFirmwareFilesPoke()
                        } else {
                            presenter.firmwareRepostory.getFirmwareFilesPokeInt()
                        }
                } else if (presenter.headsetRepository.primary.shiftedProductId() == 3) {
                    files = presenter.firmwareRepostory.getFirmarreFilesT1Base()
                }
            } else if (presenter.headsetRepository.primary.productCategory.toInt() == 10) {
                files = presenter.firmwareRepostory.getFirmwareFilesAnzu()
                println("")
            }
            val startTime = System.currentTimeMillis()
            presenter.sendObserversOverallUpdatePercentage(0.00f)
            // Each entry holds at least two files, and both index 0 and index 1 are sent and
            // counted; for example, a pair of 120000 and 4000 bytes adds 124000 to totalBytes.
            val updateRequired: MutableList<Array<FirmwareFile>> =
                ArrayList()
            var totalBytes = 0
            // The same index i reads both files and the primary's firmwares list, so that list
            // must follow the same order and be at least as long.
            for (i in files.indices) {
                val newVersion = files[i][0].version
                presenter.log(files[i][0].toString())
                var updateNotRequired = false
                // A pair is skipped only when languageChange is true, its type is neither AD nor
                // CT, and primary and secondary report the same version at this index; secondary
                // must be non-null here.
                if (languageChange
                    && files[i][0].type != Firmware.TYPE.AD
                    && files[i][0].type != Firmware.TYPE.CT
                ) {
                    var versionChanged = false
                    if (!languageChange && newVersion != presenter.headsetRepository.primary.firmwares[i].version) {
                        versionChanged = true
                    }
                    if (!versionChanged
                        && presenter.headsetRepository.primary.firmwares[i].version == presenter.headsetRepository.secondary!!.firmwares[i].version
                    ) {
                        presenter.log(
                            "update not required " + files[i][0].type.name + " head:" + presenter.headsetRepository.primary.firmwares[i].version + " vs file:" + files[i][0].version
                        )
                        updateNotRequired = true
                    }
                }
                if (!updateNotRequired) {
                    presenter.log(
                        "update required " + files[i][0].type.name + " head:" + presenter.headsetRepository.primary.firmwares[i].version + " vs file:" + files[i][0].version
                    )
                    updateRequired.add(files[i])
                    totalBytes += files[i][0].data.size
                    totalBytes += files[i][1].data.size
                }
                presenter.log("\n\n\\")
            }
            var transferredBytes = 0f

            // The listener gets the totalBytes computed above, and the same instance is passed for
            // every file sent below.
            val fileProgress: OTA.FileTransferProgressListener =
                FileProgress(presenter, scope, transferredBytes, totalBytes)
            // Overall progress moves through fixed steps: 0 at the start, 0.07 after planning,
            // 0.08 after the battery check, 0.10 after entering OTA and 1 after reconnecting.
            presenter.sendObserversOverallUpdatePercentage(0.07f)


            // An empty list only logs; the checks, OTA entry and reboot still run.
            if (updateRequired.isEmpty()) {
                presenter.log("no update required but will overwrite anyway(for testing)", true)
            }

            //battery
            val battery =
                Battery.getBatteryLevels(presenter.headsetRepository.primary.address, presenter.razerBleAdapterRepo.adapter)
            // The comparison is strictly less-than, so a level equal to MIN_ACCEPTABLE_BATTERY
            // passes on either side.
            if (battery.leftBattery < presenter.MIN_ACCEPTABLE_BATTERY
                || battery.rightBattery < presenter.MIN_ACCEPTABLE_BATTERY
            ) {
                presenter.log("battery low. doesnt not meet the requirements", true)
                withContext(Dispatchers.Main) {
                    presenter.notifyBatteryLow(battery)
                }
                return
            }
            presenter.sendObserversOverallUpdatePercentage(0.08f)
            //RSSI
            val rssi =
                RSSI.getRssi(presenter.headsetRepository.primary.address, presenter.razerBleAdapterRepo.adapter)

            // Index 0 and 1 must always exist. A reading below MIN_ACCEPTABLE_RSSI fails the
            // check.
            if (rssi[0] < presenter.MIN_ACCEPTABLE_RSSI
                || rssi[1] < presenter.MIN_ACCEPTABLE_RSSI
            ) {
                presenter.log("RSSI low. doesnt not meet the requirements", true)
                withContext(Dispatchers.Main) {
                    presenter.notifySignalLow()
                }
                return
            } else if (rssi.size > 2 && (
                        rssi[2] < presenter.MIN_ACCEPTABLE_RSSI
                                || rssi[3] < presenter.MIN_ACCEPTABLE_RSSI)
            ) {
                // When more than two readings come back, indices 2 and 3 are held to the same
                // threshold as 0 and 1.
                presenter.log("RSSI low. doesnt not meet the requirements", true)
                withContext(Dispatchers.Main) {
                    presenter.notifySignalLow()
                }
                return
            } else {


                presenter.log("entering ota mode...", true)
                val otaresult = OTA.enterOta(
                    presenter.headsetRepository.primary.address,
                    presenter.razerBleAdapterRepo.adapter
                )
                // Like a failed file send, this exit reports through notifyFirmwareError.
                if (otaresult) {
                } else {
                    presenter.log("failed to enter ota mode. stopping here")
                    withContext(Dispatchers.Main) {
                        presenter.notifyFirmwareError()
                    }
                    return
                }
                presenter.sendObserversOverallUpdatePercentage(0.10f)
                var totalBytesTransfered: Double = 0.0
                // Pairs go out in list order. The first failed send reports an error and returns
                // before the reboot call.
                for (updatePair in updateRequired) {
                    if (presenter.otaSendFile(updatePair, fileProgress)) {
                    } else {
                        withContext(Dispatchers.Main) {
                            presenter.notifyFirmwareError()
                        }
                        return
                    }

                    // Only pairs that were sent successfully are counted, and the total is used
                    // only for the log line below.
                    totalBytesTransfered += updatePair[0].data.size
                    totalBytesTransfered += updatePair[1].data.size
                }

                presenter.log(
                    "total bytes transfered:" + totalBytesTransfered.toString(), true
                )
                presenter.log("reboot", true)
                presenter.log(
                    "total update time:" + (System.currentTimeMillis() - startTime) + "ms", true
                )
                OTA.reboot(
                    presenter.headsetRepository.primary.address,
                    presenter.razerBleAdapterRepo.adapter
                )
                presenter.log("sleeping for 23sec")
                // The base wait is 15000 ms, or 17000 ms when Build.MODEL equals "VOG-L29".
                // Connections are closed and observers told about the reconnect before the wait
                // starts.
                var timeToSleep = 15000L
                if(Build.MODEL == "VOG-L29"){
                    timeToSleep+= 2000L
                }
                presenter.deviceInteractor.closeConnections()

                presenter.sendObserverReconnecting()
                kotlinx.coroutines.delay(timeToSleep)


            }

            // Up to three attempts. A non-null result goes on to the 100% report and the final
            // steps; three null results end with notifyFirmwareReconnectFailed.
            for (i in 0..2) {
                // The attempts follow each other with no delay between them.
                val result= presenter.deviceInteractor.resumeConnection()

                if (result != null) break
                if (i == 2) {

                    withContext(Dispatchers.Main) {
                        presenter.notifyFirmwareReconnectFailed()
                    }

                    return
                }
            }

            // presenter.updating is set to false only on this success path; the early returns and
            // the catch block leave it unchanged.
            presenter.sendObserversOverallUpdatePercentage(1f)
            withContext(Dispatchers.Main) {
                presenter.notifyFirmwareUpdateEnd()
            }
            withContext(Dispatchers.Main) {
                presenter.notifyFirmwareUpdateEndRetry()
            }
            presenter.updating = false


        } catch (ex: Exception) {
            ex.printStackTrace()
            // Connections are closed and there is a 100 ms pause before the error is recorded. The
            // exception message, which may be null, is stored under "reason" in a
            // "firmware_update_error" event.
            presenter.deviceInteractor.closeConnections()
            kotlinx.coroutines.delay(100)

            val bundle = Bundle().also {
                it.putString("reason", ex.message)
            }
            FirebaseAnalytics.getInstance(presenter.context).logEvent("firmware_update_error", bundle)
            withContext(Dispatchers.Main) {
                presenter.notifyFirmwareErrorRetry()
            }
        }

    }
}

/**
 * Lets a coroutine start the task with its own scope, which the task then passes on to
 * FileProgress.
 */
internal suspend fun CoroutineScope.startUpdateTask(presenter: DfuActivityPresenter, languageChange: Boolean) =
    StartUpdateTask(presenter, languageChange)(this)
