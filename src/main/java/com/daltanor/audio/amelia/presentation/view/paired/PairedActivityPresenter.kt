/*
 * Presenter for the paired screen. It inherits Bluetooth, location, scanning, device and firmware
 * plumbing from BaseActivityPresenter by passing every dependency up. It exposes scanDevice and
 * connect, which the activity calls, and each of these starts a coroutine. Its connection, GPS and
 * permission callbacks are empty overrides.
 */
package com.daltanor.audio.amelia.presentation.view.paired

import android.content.Context
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityPresenter
import com.daltanor.common.model.ConnectionState
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * context and firmwareRepostory are re-declared as overriding properties. The other dependencies
 * are only forwarded to the base constructor.
 */
class PairedActivityPresenter @Inject constructor(
    override val context: Context,
    private val navigator: Navigator,
    razerBleAdapterRepo: RazerBleAdapterRepo,
    locationProviderRepository: LocProviderRepository,
    razerBleScanner: RazerBleScanner,
    deviceInteractor: DeviceInteractor,
    contextProvider: CoroutineContextProvider,
    override val firmwareRepostory: FirmwareRepostory
) : BaseActivityPresenter<PairedActivityView>(
    context,
    navigator,
    locationProviderRepository,
    razerBleAdapterRepo,
    razerBleScanner,
    deviceInteractor,
    contextProvider,
    firmwareRepostory
) {

    /**
     * Keeps the base initialisation without adding its own.
     */
    override fun onInit() {
        super.onInit()
    }

    override fun onPermissionEnabled() {
    }

    override fun onConnectionStateChanged(state: ConnectionState) {

    }

    override fun onGpsLocationStateChanged(state: GpsProviderState) {
    }

    override fun onShowPermissionDialog(type: Int) {
    }

    /**
     * The unqualified launch resolves against the presenter's own coroutine scope, so the
     * coroutine follows the presenter's lifetime.
     */
    fun scanDevice() {
        launch {

        }
    }

    /**
     * Receives the two headsets the activity unpacked from the selected pair.
     */
    fun connect(earphones: List<Headset>) {
        launch {

        }
    }


}
