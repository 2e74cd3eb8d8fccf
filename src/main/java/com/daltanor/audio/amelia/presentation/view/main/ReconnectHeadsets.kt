/*
 * Handles the result of resuming a connection unless a pending operation was stopped, in which
 * case only the initial UI is reset. With both headsets present they are stored if none exist yet
 * and the connection is reported. Otherwise the failure is counted and the view is told no device
 * was found. Then the mute state is restored and scanning ends.
 */
package com.daltanor.audio.amelia.presentation.view.main

import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.amelia.presentation.model.Headset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivityPresenter.reconnectHeadsets(headsets: Pair<Headset?, Headset?>?) {
    if (!this@reconnectHeadsets.stopPendingOperation) {
        // A null pair, or a null on either side, counts as a failed attempt.
        if (headsets != null && headsets.first != null && headsets.second != null) {
            // Both sides are saved only when nothing is stored yet, so existing headsets are kept.
            if (!headsetRepository.hasHeadset()) {
                headsetRepository.saveHeadset(headsets.first!!)
                headsetRepository.saveHeadset(headsets.second!!)
            }
            this@reconnectHeadsets.onConncected(headsets as Pair<Headset, Headset>)
        } else {
            this@reconnectHeadsets.failedToConnectCount++
            // Report to analytics after three failed attempts, then start counting again
            if (this@reconnectHeadsets.failedToConnectCount >= 3) {
                val params = Bundle().apply {
                    putString("model", Build.MODEL)
                    putString("os", Build.VERSION.SDK_INT.toString())
                }
                FirebaseAnalytics.getInstance(this@reconnectHeadsets.context).logEvent("failed_to_connect", params)
                this@reconnectHeadsets.failedToConnectCount = 0
            }
            this@reconnectHeadsets.view?.onNoDeviceFound()
        }
        this@reconnectHeadsets.restoreMuteOldMuteState()
        this@reconnectHeadsets.view?.onEndScanConnect()
    } else {
        withContext(Dispatchers.Main) {
            this@reconnectHeadsets.view?.onResetToInitialUi()
        }
    }
}
