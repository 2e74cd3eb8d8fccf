/*
 * Mutes, drops any open connection and scans for devices, then on the main thread either connects
 * to the one device found, passes several to the view to choose from, or reports that none were
 * found. After repeated empty scans it also logs an analytics event. If the stop flag is set once
 * the scan returns, the UI resets instead. A Bluetooth-disabled error is reported to the view.
 */
package com.daltanor.audio.amelia.presentation.view.main

import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.commonbluetooth.base.ble.BleNotEnabledException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun MainActivityPresenter.scanDevicesBody() {
    try {

        mute()
        if (deviceInteractor.isConnected()) {
            // A 2 s wait follows so the old link is closed before scanning starts.
            closeConnections()
            delay(2000L)
        }

        val devices = startScan()

        if (!stopPendingOperation) {


            withContext(Dispatchers.Main) {
                if (devices.isNotEmpty()) {

                    if (devices.size == 1) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                            delay(500)
                        }
                        // The connect itself runs off the main thread.
                        withContext(Dispatchers.Default) {
                            newConnection(devices[0])
                        }
                    } else {
                        restoreMuteOldMuteState()
                        view()?.onEndScanConnect()
                        view()?.onMultipleDeviceFound(devices)
                    }
                } else {
                    //failed to discover devices event
                    failedToDiscover += 1
                    // The event is logged from the fourth empty scan on (counts 4, 5, and so on),
                    // since nothing here resets the counter.
                    if (failedToDiscover > 3) {
                        val bundle = Bundle()
                        bundle.putString("model", Build.MODEL)
                        bundle.putString("os", Build.VERSION.SDK_INT.toString())
                        FirebaseAnalytics.getInstance(context)
                            .logEvent("failed_to_discover", bundle)
                    }
                    view()?.onNoDeviceFound()
                    restoreMuteOldMuteState()
                    delay(200)
                    view()?.onEndScanConnect()

                }
            }
        } else {
            withContext(Dispatchers.Main) {
                view()?.onResetToInitialUi()
            }
        }
    } catch (e: BleNotEnabledException) {
        // Bluetooth being off, signalled from any step above, ends the scan UI and restores mute.
        withContext(Dispatchers.Main) {
            view()?.onBLuetoothNotEnable()
            view()?.onEndScanConnect()
            restoreMuteOldMuteState()
        }

    }
}

internal suspend fun scanDevicesWork(presenter: MainActivityPresenter) = presenter.scanDevicesBody()
