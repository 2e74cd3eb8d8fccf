/*
 * Backs the settings screen by reading the connected headset's state and pushing it to the view,
 * and by passing its toggles back to the headset over Bluetooth. Headset reads and writes run in
 * GlobalScope coroutines on background dispatchers, and every view call is switched back to
 * Dispatchers.Main; view() may be null, so each call is null-safe. Two listener roles need paired
 * calls: onResume adds the data listener and onPause removes it, while registerListeners adds the
 * connection listener and removeListeners or onDestroy removes it. Low-latency state arrives from
 * the init query, from characteristic notifications and from setLowLatencyMode.
 */
package com.daltanor.audio.amelia.presentation.view.setting

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.preference.PreferenceManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.view.FlavoredCustomization
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityPresenter
import com.daltanor.common.model.ConnectionState
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingActivityPresenter @Inject constructor(override val context: Context, private val navigator: Navigator,
    locationProviderRepository: LocProviderRepository, razerBleAdapterRepo: RazerBleAdapterRepo,
    razerBleScanner: RazerBleScanner,
    deviceInteractor: DeviceInteractor,
    private val headsetRepository: HeadsetRepository,
    contextProvider: CoroutineContextProvider,
    firmwareRepostory: FirmwareRepostory) : BaseActivityPresenter<SettingActivityView>(context, navigator,
    locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, contextProvider,firmwareRepostory), RazerBleConnectionListener {

    /**
     * Both checks run once, when the presenter is built, so the view learns about low-latency and
     * fit-test support only if a headset is connected at that moment.
     */
    init {
        if(deviceInteractor.isConnected() && deviceInteractor.isLowLatencyToggleSupported) {
            GlobalScope.launch(Dispatchers.Default) {
                // Connection is checked again inside the coroutine because the headset may drop
                // between the outer check and the time the coroutine runs.
                if (deviceInteractor.isConnected()) {
                    // fall back to the cached value when the headset can't be queried
                    var lowLatency:Boolean = deviceInteractor.lowLatencyModeCached
                    try {
                      // Any failure in the live query is swallowed, so the view still gets a
                      // status, possibly the stale cached one.
                      lowLatency = deviceInteractor.getLowLatencyMode()
                    } catch (e:Exception) {
                    }

                    GlobalScope.launch(Dispatchers.Main) {
                        view()?.onLowLatencyStatus(lowLatency)
                        // The status is sent before the support signal, so the toggle already
                        // holds a value when it is revealed.
                        view()?.onLowLatencyToggleSupported()
                    }
                }
            }

        }
        GlobalScope.launch(Dispatchers.Default) {
            // Fit test support is shown only when ANC is supported, which is read from the device
            // interactor.
            if(deviceInteractor.isConnected() && deviceInteractor.isAncSupported) {
                GlobalScope.launch(Dispatchers.Main) {  view()?.onFitTestSupported()}
            }

        }

    }

    val isConnected: Boolean
        get() = deviceInteractor.isConnected()

    override fun onConnected(gatt: BluetoothGatt?) {
        super.onConnected(gatt);
    }

    override fun onDisconnected(gatt: BluetoothGatt?) {
        super.onDisconnected(gatt)
        // Losing the link closes the settings screen; this fires only while registerListeners has
        // this presenter on the adapter.
        view()?.onFinishActivity()

    }

    override fun onConnectionStateChanged(state: ConnectionState) {

    }

    override fun onGpsLocationStateChanged(state: GpsProviderState) {
    }

    override fun onShowPermissionDialog(type: Int) {
    }

    override fun onPermissionEnabled() {
    }

    fun onStart() {
    }

    fun onStop() {
    }

    // 1 for product ids above 2, 2 otherwise, 3 for category 10 or "anzu" packages
    fun getTutorialType():Int {
        // Example: saved device with category 7 and shifted product id 3 gives 1, id 2 gives 2; if
        // the DB read throws, the package-name check decides instead.
        if(deviceInteractor.hasSavedAddress()) {
            try {
                if (headsetRepository.getHeadsetFromDB().productCategory.toInt() == 10) {
                    return 3;

                } else {
                    return if (headsetRepository.headsetFromDB.shiftedProductId() > 2)
                        1 else 2
                }
            } catch (e:Exception) {
                var packageName = context.getPackageName()
                if(packageName.contains("anzu"))
                    return 3;
                else
                    return 2;
            }

        }
        // With no saved address the headset DB is not read at all.
        var packageName = context.getPackageName()
        if(packageName.contains("anzu"))
            return 3;
        else
            return 2;

    }

    val isT2 : Boolean
        get() {
            try {
                // Shifted product ids 1 and 2 count as true.
                return headsetRepository.primary.shiftedProductId() < 3
            } catch (e:Exception) {

            }
            // If reading the primary headset throws, the result falls back to true.
            return true;
        }

    val isFirmwareTutorialCompatible : Boolean
        get() {
            // Needs a stored headset and a live connection before any version is read.
            if(!headsetRepository.hasHeadset()) {
                return false;
            }
            if(!deviceInteractor.isConnected()) {
                return false
            }
            try {
                if(headsetRepository.primary.productCategory.toInt() == 7) {
                    if(headsetRepository.primary.shiftedProductId() == 3) {
                        return headsetRepository.primary.highestFirmwareVersion >= "01.01.01.00"
                    }
                } else
                if(headsetRepository.primary.productCategory.toInt() == 10) {
                    if(headsetRepository.primary.shiftedProductId() == 1) {
                        return headsetRepository.primary.highestFirmwareVersion >= "01.00.05.00"
                    }
                }


                // Any other category or product id is not compatible.
                return false
            } catch (e:Exception) {

            }
            return false
        }

    val languages: Array<String>
        get() {
            // Picks the string-array resource of voice prompt languages that matches the headset;
            // onResume indexes it with the headset's current language index.
            if (headsetRepository.primary.productCategory.toInt() == 7) {
                when (headsetRepository.primary.shiftedProductId()) {
                    2 -> return context.getResources().getStringArray(R.array.voicePromptLanguages_poke)
                    3 -> return context.getResources().getStringArray(R.array.voicePromptLanguages_t1base)
                    else -> return context.getResources().getStringArray(R.array.voicePromptLanguages_base)
                }
            } else if(headsetRepository.primary.productCategory.toInt() == 10) {
                return context.getResources().getStringArray(R.array.voicePromptLanguages_anzu)
            }
            // Any category other than 7 or 10 uses the base list.
            return context.getResources().getStringArray(R.array.voicePromptLanguages_base)
        }

    override fun onResume() {
        super.onResume()
        // The saved-device signal is sent whether or not a headset is connected.
        if(deviceInteractor.hasSavedAddress()) {
            view()?.hasSavedDevice()
        }
        if(!deviceInteractor.isConnected()) {
            view()?.onNotConnected()
        } else {
            view()?.onFirmwareVersion(headsetRepository.getEyeFriendlyVersionFormat())
            try {
                val pos = deviceInteractor.getCurrentLanguageIndex();
                val lang = languages;
                // An index outside the array throws, and the catch leaves the current language
                // unset.
                view()?.onCurrentLanguage(lang[pos]);

            } catch (e:Exception) {

            }
            // The data listener is added only while connected, and onPause removes it again.
            deviceInteractor.addDataListener(this)
        }

        // Range boost is shown only for a connected category-7 headset with shifted product id 1
        // or 2 and a non-null rangeBoost; every other case hides it.
        if(!deviceInteractor.isConnected() || headsetRepository.primary == null || headsetRepository.primary.rangeBoost == null ||  headsetRepository.primary.shiftedProductId() > 2 ||
            headsetRepository.primary.productCategory.toInt() != 7) {
            view()?.onRangeBoostNotSupported();
        } else {
            if(headsetRepository.primary.productCategory.toInt() == 10) {
                view()?.onRangeBoostNotSupported()
                return
            }
            var rangeBooster = (headsetRepository.primary.rangeBoost!!)
            // The view is passed the negation of isOn.
            view()?.onRangeBoostStatus(!rangeBooster.isOn)
        }
    }

    fun setRangeBoosterValue(on: Boolean) {
        val headset = headsetRepository.primary
        if (headset != null) {

            // The write runs on Dispatchers.IO; a failure reaches the view only when its message
            // is non-null.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    headsetRepository.primary.setRangeBooster(on, razerBleAdapterRepo.getAdapter())

                } catch (e: Exception) {
                    withContext(Dispatchers.Main) { e.message?.let { view()?.onError(it) } }
                }

            }
        }
    }


    override fun onPause() {
        super.onPause()
        deviceInteractor.removeDataListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the connection listener even if removeListeners was already called.
        razerBleAdapterRepo.getAdapter().removeRazerConnectionListener(this)

    }

    fun registerListeners() {
        razerBleAdapterRepo.getAdapter().addRazerConnectionListener(this)

    }

    fun removeListeners() {
        razerBleAdapterRepo.getAdapter().removeRazerConnectionListener(this);
    }

    private fun getAudioDevice() {
        launch {
        }
    }

    fun forgetHeadset() {

        // The launcher skin and the stored skin_id are both reset to 0; commit writes the
        // preference synchronously before the teardown starts.
        FlavoredCustomization.skinLauncher(0, context)

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("skin_id", 0).commit();
        // Teardown order: cancel pending operations, close connections, disconnect, delete stored
        // headsets, then cancel again.
        GlobalScope.launch(Dispatchers.Default){ deviceInteractor.cancelPendingOperations(); deviceInteractor.closeConnections()


            deviceInteractor.disconnect()
            headsetRepository.removeHeadsets()
            deviceInteractor.cancelPendingOperations()
            // The view is told to close only after a 300 ms pause that follows the teardown.
            delay(300)
            withContext(Dispatchers.Main) {
                view()?.onClose(true)
            }

        }

    }

    fun showAncSetting(context: Context) {
        navigator.showAncSetting(context)
    }

    fun showVoicePLangSetting(context: Context) {
        navigator.showVoicePLangSetting(context)

    }

    fun showAbout(context: Context, bundle:Bundle) {
        navigator.showAbout(context, bundle)
    }

    fun showFeedback(context: Context, bundle: Bundle, theme: Resources.Theme) {
        navigator.showFeedback(context, bundle, theme)
    }

    override fun onCharacteristicNotify(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, data: ByteArray?) {
        super.onCharacteristicNotify(gatt, characteristic, data)
        println("")

        GlobalScope.launch(Dispatchers.Default) {
            try {
                // Only notifications whose first byte is 0x14 from a category-10 headset update
                // the low-latency status; a byte at index 3 above zero is shown as on.
                if (data?.get(0)?.toInt() == 0x14) {
                    if(headsetRepository.hasHeadset() && headsetRepository.primary.productCategory.toInt() == 10) {
                        GlobalScope.launch(Dispatchers.Main) { view()?.onLowLatencyStatus(data!![3] > 0) }
                    }
                }
            } catch (e:Exception) {

            }

        }

    }

    /**
     * Sends the new low-latency mode to the headset on Dispatchers.IO.
     */
    fun setLowLatencyMode(on: Boolean) {
        val headset = headsetRepository.primary
        if (headset != null) {

            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // Analytics has its own try, so a logging failure never stops the mode write
                    // below.
                    try {
                        val bundle = Bundle()
                        if (on) {
                            bundle.putString("low_latency", "on");
                        } else {
                            bundle.putString("low_latency", "off");
                        }
                        // Logs the toggle as a "low_latency_toggle" event whose "low_latency"
                        // value is "on" or "off".
                        FirebaseAnalytics.getInstance(context).logEvent("low_latency_toggle", bundle);
                    } catch (e:Exception) {

                    }
                    headsetRepository.primary.setLowLatencyMode(razerBleAdapterRepo.getAdapter(), on)

                } catch (e: Exception) {
                    // Only a write failure with a non-null message is reported to the view.
                    withContext(Dispatchers.Main) { e.message?.let { view()?.onError(it) } }
                }

            }
        }
    }


}
