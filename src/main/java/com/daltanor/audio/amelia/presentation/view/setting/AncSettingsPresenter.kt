/*
 * Lets the user pick an active noise cancellation mode for the primary headset and keeps the view
 * in step with the device. The presenter registers as a BLE data listener in onInit and
 * unregisters in onDestroy, so notifications reach it only between those two calls. setAnc sends
 * the mode through the interactor, logs an analytics event, then gives the view the supported list
 * and the chosen mode on the main thread. Resuming and incoming ANC notifications both go through
 * showAncUpdate, which reads the headset's stored ancValue and reports it to the view.
 */
package com.daltanor.audio.amelia.presentation.view.setting

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.AncSettings
import com.daltanor.commonbluetooth.base.BasePresenter
import com.daltanor.commonbluetooth.base.ble.RazerBleDataListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AncSettingsPresenter(
    val deviceInteractor: DeviceInteractor,
    val headsetRepository: HeadsetRepository,
    view: AncSettingsView
) : BasePresenter<AncSettingsView>(view), RazerBleDataListener {

    override fun onInit(intent: Intent?) {
        super.onInit(intent)
        deviceInteractor.addDataListener(this)
    }

    override fun onDestroy() {
        deviceInteractor.removeDataListener(this)
        super.onDestroy()
    }

    fun setAnc(ancSettings: AncSettings) {
        GlobalScope.launch(Dispatchers.Default) {
            deviceInteractor.setAncSettings(ancSettings)
            try {
                val bundle = Bundle()
                // Maps the mode value to an analytics label. Any other value leaves the bundle
                // empty, but the event is still logged.
                when (ancSettings.value.toByte()) {
                    0.toByte() -> bundle.putString("anc_type", "off")
                    1.toByte() -> bundle.putString("anc_type", "on")
                    2.toByte() -> bundle.putString("anc_type", "ambient")
                }
                // With no context, no event is logged. Analytics errors are swallowed so the view
                // update below still runs.
                context?.let { FirebaseAnalytics.getInstance(it).logEvent("anc_toggle", bundle) }
            } catch (e: Exception) {
                // exception while calling firebase
            }
            withContext(Dispatchers.Main) {
                view()?.onAncSettingsReady(getSupportedAnc(), ancSettings)
            }
        }
    }

    fun getSupportedAnc(): ArrayList<AncSettings> {
        val ancList = ArrayList<AncSettings>()
        val headset = headsetRepository.getPrimary()
        // Only productId 3 gets the three modes. Any other headset, or no primary headset, gives
        // an empty list.
        if (headset != null && headset.productId.toInt() == 3) {
            ancList.add(AncSettings.ANC_0FF)
            ancList.add(AncSettings.ANC_ON)
            ancList.add(AncSettings.ANC_AMBIENT)
        }
        return ancList
    }

    fun getCurrentAnc(): AncSettings? {
        val headset = headsetRepository.getPrimary()
        getSupportedAnc().forEach {
            // For example, a stored ancValue of 2 returns the supported mode whose value is 2. If
            // no mode matches, the first supported mode is used.
            if (it.value == headset.ancValue.toInt()) {
                return it
            }
        }
        return if (getSupportedAnc().isNotEmpty()) getSupportedAnc().first() else null
    }

    fun showAncUpdate() {
        GlobalScope.launch(Dispatchers.Default) {
            // Returning early here means the view is never sent an empty mode list.
            if (!deviceInteractor.isConnected() || getSupportedAnc().isEmpty()) return@launch

            val ancValue = getCurrentAnc() ?: return@launch
            withContext(Dispatchers.Main) {
                view()?.onAncSettingsReady(getSupportedAnc(), ancValue)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showAncUpdate()
    }

    /**
     * Reads are ignored; only notifications change the stored ANC value.
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt?, data: ByteArray?) {

    }

    override fun onCharacteristicNotify(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, data: ByteArray?) {
        GlobalScope.launch(Dispatchers.IO) {
            val headset = headsetRepository.getPrimary()
            try {
                // A notification counts as an ANC reply when its first byte equals the first byte
                // of the get-ANC command. The mode is taken from byte 3. A shorter payload throws,
                // and the catch below swallows it, so ancValue stays unchanged.
                if (data != null && data[0] == headset.createGetAncCommand()[0]) {
                    headset.ancValue = data[3]
                    showAncUpdate()
                }
            } catch (e: Exception) {
                // exception when listening to changed characteristic value
            }
        }
    }
}
