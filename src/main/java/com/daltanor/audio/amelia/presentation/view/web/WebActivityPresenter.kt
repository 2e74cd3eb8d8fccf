/*
 * Presenter for the web screen. It passes every constructor dependency straight to
 * BaseActivityPresenter and adds no logic of its own. All four callbacks it overrides, for
 * connection state, the permission dialog, permission enabled and GPS state, are empty, so events
 * the base class routes here get no reaction at this level. firmwareRepostory is declared as an
 * overriding property, so the same instance both fills that base member and goes to the base
 * constructor.
 */
package com.daltanor.audio.amelia.presentation.view.web

import android.content.Context
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityPresenter
import com.daltanor.common.model.ConnectionState
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner
import javax.inject.Inject

class WebActivityPresenter @Inject constructor(
        context: Context,
        navigator: Navigator,
        locationProviderRepository: LocProviderRepository,
        razerBleAdapterRepo: RazerBleAdapterRepo,
        razerBleScanner: RazerBleScanner,
        deviceInteractor: DeviceInteractor,
        contextProvider: CoroutineContextProvider,
        override val firmwareRepostory: FirmwareRepostory
) : BaseActivityPresenter<WebActivityView>(context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, contextProvider, firmwareRepostory) {

    override fun onConnectionStateChanged(state: ConnectionState) {
    }

    override fun onShowPermissionDialog(type: Int) {
    }

    override fun onPermissionEnabled() {
    }

    override fun onGpsLocationStateChanged(state: GpsProviderState) {
    }
}
