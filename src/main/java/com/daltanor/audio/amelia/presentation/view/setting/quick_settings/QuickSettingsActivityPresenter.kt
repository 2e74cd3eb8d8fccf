/*
 * Activity-level presenter for the quick settings screen. It hands every constructor dependency to
 * BaseActivityPresenter and gives the permission, GPS-state and connection-state callbacks empty
 * bodies, so those events trigger nothing here.
 */
package com.daltanor.audio.amelia.presentation.view.setting.quick_settings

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
 * The constructor is marked for injection, while the activity receives this class through the
 * module, which asks a ViewModelProvider for it.
 */
class QuickSettingsActivityPresenter @Inject
constructor(
    context: Context,
    navigator: Navigator,
    locationProviderRepository: LocProviderRepository,
    razerBleAdapterRepo: RazerBleAdapterRepo,
    razerBleScanner: RazerBleScanner,
    deviceInteractor: DeviceInteractor,
    contextProvider: CoroutineContextProvider,
    firmwareRepostory: FirmwareRepostory
) : BaseActivityPresenter<QuickSettingsActivityView>(
    context,
    navigator,
    locationProviderRepository,
    razerBleAdapterRepo,
    razerBleScanner,
    deviceInteractor,
    contextProvider,
    firmwareRepostory
) {

    // Overrides the base member with the same instance passed to the base constructor, so both
    // read one repository.
    override val firmwareRepostory: FirmwareRepostory = firmwareRepostory

    // Left empty, matching the activity's empty permission callbacks.
    override fun onPermissionEnabled() {

    }

    override fun onShowPermissionDialog(type: Int) {

    }

    override fun onGpsLocationStateChanged(state: GpsProviderState) {

    }

    override fun onConnectionStateChanged(state: ConnectionState) {

    }

}
