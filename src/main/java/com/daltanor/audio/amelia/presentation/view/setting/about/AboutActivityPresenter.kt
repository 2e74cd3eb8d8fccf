/*
 * Presenter for the about screen that picks partner branding from the primary headset's product id
 * and reports it to the attached AboutActivityView. Its constructor dependencies go to
 * BaseActivityPresenter, and it also keeps HeadsetRepository so it can read the primary headset.
 * The connection, GPS and permission callbacks do nothing here. checkPartner holds all the logic
 * and only has an effect once a view is attached, because view() calls are skipped when it is
 * null.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about

import android.content.Context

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
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner

import javax.inject.Inject

class AboutActivityPresenter @Inject constructor(
        context: Context,
        navigator: Navigator,
        locationProviderRepository: LocProviderRepository,
        razerBleAdapterRepo: RazerBleAdapterRepo,
        razerBleScanner: RazerBleScanner,
        deviceInteractor: DeviceInteractor,
        val headsetRepository: HeadsetRepository,
        contextProvider: CoroutineContextProvider,
        override val firmwareRepostory: FirmwareRepostory
) : BaseActivityPresenter<AboutActivityView>(
        context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, contextProvider,firmwareRepostory) {
    override fun onInit() {
        super.onInit()
    }


    /**
     * Connection, location and permission events need no reaction on this screen, so these
     * overrides are empty.
     */
    override fun onConnectionStateChanged(state: ConnectionState) {

    }

    override fun onGpsLocationStateChanged(state: GpsProviderState) {

    }

    override fun onPermissionEnabled() {

    }

    override fun onShowPermissionDialog(type: Int) {

    }

    /**
     * The three checks are independent, so one id can fire several callbacks: 17 fires
     * isBapeParter only, 2 fires isNintendoPartner only, and 18 fires both isNintendoPartner and
     * isPokemonAP. productId is converted with toInt before each comparison. Any exception is
     * caught and ignored, so callbacks after the point of failure are not fired.
     */
    fun checkPartner(){
        try {
            if (headsetRepository.primary != null) {
                if (headsetRepository.primary.productId.toInt() == 17) {
                    view()?.isBapeParter()
                }
                // Kotlin gives && higher precedence than ||, so this reads as (non-null and id 2)
                // or id 18.
                if (headsetRepository.primary != null && headsetRepository.primary.productId.toInt() == 2 || headsetRepository.primary.productId.toInt() == 18) {
                    view()?.isNintendoPartner()
                }
                if (headsetRepository.primary != null && headsetRepository.primary.productId.toInt() == 18) {
                    view()?.isPokemonAP()
                }
            }
        }catch (ex:Exception){

        }


    }

    override fun onResume() {
        super.onResume()
    }
}
