/*
 * Presenter for the quick-settings screen: it writes a chosen setting to the headset, reads back
 * the device's current setting, and passes the full QUICKSettings list plus the current entry to
 * the view. Updates come from three paths: a user choice through setQuickSettings, a refresh in
 * onResume, and BLE notifications received as a RazerBleDataListener. Device work runs on
 * Dispatchers.Default in GlobalScope, and each view call switches to Dispatchers.Main. The
 * listener is added in onResume and removed in onPause, so notifications reach the presenter only
 * between those two calls.
 */
package com.daltanor.audio.amelia.presentation.view.setting

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.QUICKSettings
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivity
import com.daltanor.commonbluetooth.base.BasePresenter
import com.daltanor.commonbluetooth.base.ble.RazerBleDataListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuickSettingsPresenter(
    val deviceInteractor: DeviceInteractor,
    val headsetRepository: HeadsetRepository,
    view: QuickSettingsView
) : BasePresenter<QuickSettingsView>(view), RazerBleDataListener {
    fun showQuickSettings(context: Context) {
        context.startActivity(Intent(context, QuickSettingsActivity::class.java))
    }

    /**
     * Writes the setting, logs an analytics event, then reads the setting back so the view shows
     * what the device reports rather than what was requested.
     */
    fun setQuickSettings(quickSettings: QUICKSettings) {
        GlobalScope.launch(Dispatchers.Default) {
            val product = headsetRepository.getPrimary()
            deviceInteractor.setQuickSettings(quickSettings)

            //Log for firebase analytics event
            try {
                val params = Bundle()
                // For example, value 1 logs "quick_connect", 2 logs "gaming_mode", and any other
                // value logs "off".
                if (quickSettings.value == 1) {
                    params.putString("quick_settings", "quick_connect")
                } else if (quickSettings.value == 2) {
                    params.putString("quick_settings", "gaming_mode")
                } else {
                    params.putString("quick_settings", "off")
                }

                context?.let {
                    FirebaseAnalytics.getInstance(it)
                        .logEvent("auto_connect_switch_toggle", params)
                }
            }
            catch (e : Exception){}
            // Any exception from building or logging the event is caught above, so this read-back
            // still runs.
            var qs = deviceInteractor.updateQuickSettings()
            withContext(Dispatchers.Main) { view()?.onQuickSettingsReady(QUICKSettings.values().asList(), qs) }
        }
    }

    override fun onResume() {
        super.onResume()
        GlobalScope.launch(Dispatchers.Default) {
            var primary = headsetRepository.getPrimary()
            // The refresh runs only when a primary product exists, its shiftedProductId is above
            // 2, and isConnected returns exactly true; a null result counts as not connected.
            if (primary != null && primary.shiftedProductId() > 2 && deviceInteractor.isConnected() == true) {
                var qs = deviceInteractor.updateQuickSettings()
                // If the read-back is null, the view is left unchanged.
                qs?.let { withContext(Dispatchers.Main) { view()?.onQuickSettingsReady(QUICKSettings.values().asList(), qs) } }
            }
        }
        deviceInteractor.addDataListener(this)
    }

    override fun onPause() {
        super.onPause()
        deviceInteractor.removeDataListener(this)
    }

    override fun onCharacteristicNotify(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, data: ByteArray?) {
        // A null or empty payload throws inside this try and is ignored.
        try {
            // 43 marks a quick settings notification; byte 3 holds the current setting
            if (data!![0] == 43.toByte())
                GlobalScope.launch(Dispatchers.Default) {
                    var item = data[3]
                    // Looks for the enum entry whose value equals byte 3; if none matches, the
                    // view is not updated. The byte is signed, so a raw value above 127 becomes
                    // negative after toInt and cannot match a positive value.
                    for (qs in QUICKSettings.values()) {
                        if (qs.value == item.toInt()) {
                            withContext(Dispatchers.Main) { view()?.onQuickSettingsReady(QUICKSettings.values().asList(), qs) }
                            break
                        }
                    }
                }
        } catch (ex: Exception) {
        }
    }

    /**
     * Reads are ignored; only notifications update the view.
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt?, data: ByteArray?) {

    }
}
