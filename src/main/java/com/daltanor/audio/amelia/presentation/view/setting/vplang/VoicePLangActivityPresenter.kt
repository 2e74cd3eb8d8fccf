/*
 * Backs the voice prompt language screen. It picks the language lists that match the connected
 * primary headset and reports the current language index from the device interactor. It hands a
 * chosen language to the navigator's DFU screen. It registers itself as a BLE connection listener
 * between onResume and onPause, and when the link drops it calls onDisconnect on the attached
 * view. The other listener callbacks are empty.
 */
package com.daltanor.audio.amelia.presentation.view.setting.vplang

import android.bluetooth.BluetoothGatt
import android.content.Context

import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityPresenter
import com.daltanor.common.model.ConnectionState
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner

import javax.inject.Inject

class VoicePLangActivityPresenter @Inject constructor(
    context: Context,
    private val navigator: Navigator,
    locationProviderRepository: LocProviderRepository,
    razerBleAdapterRepo: RazerBleAdapterRepo,
    razerBleScanner: RazerBleScanner,
    deviceInteractor: DeviceInteractor,
    contextProvider: CoroutineContextProvider,
    val headsetRepository: HeadsetRepository,
    override val firmwareRepostory: FirmwareRepostory
) : BaseActivityPresenter<VoicePLangActivityView>(
    context,
    navigator,
    locationProviderRepository,
    razerBleAdapterRepo,
    razerBleScanner,
    deviceInteractor,
    contextProvider,
    firmwareRepostory), RazerBleConnectionListener {

    /**
     * Uses the same ordering as getLanguages; the activity compares row positions against this
     * value.
     */
    fun getCurrentLanguageIndex() = deviceInteractor.getCurrentLanguageIndex()

    /**
     * Passes the language value unchanged to navigator.showDfu, together with the caller's
     * context.
     */
    fun switchLanguage(context: Context, language: String) {
        navigator.showDfu(context, language)
    }

    /**
     * Returns display names for the primary headset. Category 0x07 is split further by
     * shiftedProductId: 2 and 3 get their own arrays, and any other id gets the base list.
     * Category 0x0a has its own list, and every other category falls back to base. For example,
     * category 0x07 with id 3 yields voicePromptLanguages_t1base.
     */
    fun getLanguages(): Array<String> {
        if (headsetRepository.primary.productCategory == 0x07.toByte()) {
            if (headsetRepository.primary.shiftedProductId() == 2) {
                return context.resources.getStringArray(R.array.voicePromptLanguages_poke)
            } else if (headsetRepository.primary.shiftedProductId() == 3) {
                return context.resources.getStringArray(R.array.voicePromptLanguages_t1base)
            } else {
                return context.resources.getStringArray(R.array.voicePromptLanguages_base)
            }
        } else if (headsetRepository.primary.productCategory == 0x0a.toByte())
            return context.resources.getStringArray(R.array.voicePromptLanguages_anzu)
        else
            return context.resources.getStringArray(R.array.voicePromptLanguages_base)
    }

    /**
     * Mirrors the branches of getLanguages one for one, so the displayed name at position i pairs
     * with the value at position i here. Changing one branching without the other would send the
     * wrong language to switchLanguage.
     */
    fun getActualLanguages(): Array<String> {
        if (headsetRepository.primary.productCategory == 0x07.toByte()) {
            if (headsetRepository.primary.shiftedProductId() == 2) {
                return context.resources.getStringArray(R.array.actual_language_poke)
            } else if (headsetRepository.primary.shiftedProductId() == 3) {
                return context.resources.getStringArray(R.array.actual_language_t1base)
            } else {
                return context.resources.getStringArray(R.array.actual_language_base)
            }
        } else if (headsetRepository.primary.productCategory == 0x0a.toByte())
            return context.resources.getStringArray(R.array.actual_language_anzu)
        else
            return context.resources.getStringArray(R.array.actual_language_base)
    }

    /**
     * Runs the base handling first, then asks the view, if view() returns one, to close itself.
     */
    override fun onDisconnected(gatt: BluetoothGatt?) {
        super.onDisconnected(gatt)
        view()?.onDisconnect()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so the listener is registered only while the screen
        // is resumed.
        razerBleAdapterRepo.adapter.addRazerConnectionListener(this)
    }

    override fun onPause() {
        super.onPause()
        razerBleAdapterRepo.adapter.removeRazerConnectionListener(this)
    }

    override fun onConnectionStateChanged(state: ConnectionState) {
    }

    override fun onGpsLocationStateChanged(state: GpsProviderState) {
    }

    override fun onPermissionEnabled() {
    }

    override fun onShowPermissionDialog(type: Int) {
    }
}
