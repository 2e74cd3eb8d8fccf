/*
 * Presenter for the about screen with the same BaseActivityPresenter wiring as
 * AboutActivityPresenter, but it has no headset repository and no partner checks. Its behaviour
 * comes entirely from the base class.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about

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

/**
 * firmwareRepostory is both overridden as a property and passed to the base constructor, matching
 * AboutActivityPresenter.
 */
class AboutActivityPresenterPokemon @Inject constructor(
        context: Context,
        navigator: Navigator,
        locationProviderRepository: LocProviderRepository,
        razerBleAdapterRepo: RazerBleAdapterRepo,
        razerBleScanner: RazerBleScanner,
        deviceInteractor: DeviceInteractor,
        contextProvider: CoroutineContextProvider,
        override val firmwareRepostory: FirmwareRepostory
) : BaseActivityPresenter<AboutActivityView>(
        context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, contextProvider,firmwareRepostory) {

    /**
     * All four abstract callbacks are left empty, so events from the base presenter change nothing
     * on the view.
     */
    override fun onConnectionStateChanged(state: ConnectionState) {
    }
    override fun onGpsLocationStateChanged(state: GpsProviderState) {
    }

    override fun onPermissionEnabled() {
        //nothing
    }

    override fun onShowPermissionDialog(type: Int) {
        //nothing
    }
}
