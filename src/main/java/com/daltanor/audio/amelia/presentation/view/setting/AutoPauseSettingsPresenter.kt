/*
 * Reads and changes the primary headset's auto-pause setting on a background coroutine, and sends
 * results back to the view on the main thread. onResume gets the primary device and stops unless
 * its shiftedProductId() is above 2 and the interactor reports a connection. It then matches the
 * device's stored auto-pause value to an AutoPauseSettings entry and passes every entry, plus that
 * match, to the view. setAutoPause writes a new value only when it differs from the stored one,
 * then logs an analytics event.
 */
package com.daltanor.audio.amelia.presentation.view.setting

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.AutoPauseSettings
import com.daltanor.commonbluetooth.base.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AutoPauseSettingsPresenter(
    val deviceInteractor: DeviceInteractor,
    val headsetRepository: HeadsetRepository,
    view: AutopauseSettingsView
) : BasePresenter<AutopauseSettingsView>(view) {

    fun setAutoPause(autoPauseSettings: AutoPauseSettings) {
        GlobalScope.launch(Dispatchers.Default) {
            headsetRepository.getPrimary()?.run {
                // The comparison skips the write when the device already holds this value; with no
                // primary device nothing is written.
                if (autoPauseValue.toInt() != autoPauseSettings.value) {
                    deviceInteractor.setAutoPause(autoPauseSettings.value > 0)
                }
            }
            try {
                val bundle = Bundle()
                // Only value 1 is logged as "on"; every other value, including 0, is logged as
                // "off".
                if (autoPauseSettings.value == 1) {
                    bundle.putString("auto_pause_toggle", "on")
                } else {
                    bundle.putString("auto_pause_toggle", "off")
                }
                // With no context, no event is logged.
                context?.let {
                    FirebaseAnalytics.getInstance(it)
                        .logEvent(
                            "auto_pause_toggle", bundle
                        )
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        GlobalScope.launch(Dispatchers.Default) {
            headsetRepository.getPrimary()?.run {
                if (shiftedProductId() <= 2 || !deviceInteractor.isConnected()) {
                    return@launch
                }
                val autoPauseSettings =
                    AutoPauseSettings.values().find { it.value == autoPauseValue.toInt() }
                autoPauseSettings?.let {
                    withContext(Dispatchers.Main) {
                        // If view() returns null, the result is dropped.
                        view()?.onAutoPauseSettingsReady(
                            AutoPauseSettings.values().asList(),
                            it
                        )
                    }
                }
            }
        }
    }

}
