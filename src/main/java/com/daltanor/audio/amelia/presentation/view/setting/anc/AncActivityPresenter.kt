/*
 * Presenter for the ANC settings screen. It takes by injection the same dependencies as every
 * activity presenter and passes all of them to BaseActivityPresenter<AncActivityView>. It adds no
 * behaviour of its own: each of the four callbacks the base class requires is a no-op.
 */
package com.daltanor.audio.amelia.presentation.view.setting.anc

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

class AncActivityPresenter @Inject constructor(
        context: Context,
        navigator: Navigator,
        locationProviderRepository: LocProviderRepository,
        razerBleAdapterRepo: RazerBleAdapterRepo,
        razerBleScanner: RazerBleScanner,
        deviceInteractor: DeviceInteractor,
        contextProvider: CoroutineContextProvider,
        override val firmwareRepostory: FirmwareRepostory
) : BaseActivityPresenter<AncActivityView>(context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, contextProvider, firmwareRepostory) {

    /**
     * Connection state changes are ignored here, so this screen does not react to the headset
     * dropping or reconnecting.
     */
    override fun onConnectionStateChanged(state: ConnectionState) {
    }
    override fun onPermissionEnabled() {
    }

    /**
     * GPS provider state changes and permission events are ignored as well.
     */
    override fun onGpsLocationStateChanged(state: GpsProviderState) {
    }

    override fun onShowPermissionDialog(type: Int) {
    }
}
