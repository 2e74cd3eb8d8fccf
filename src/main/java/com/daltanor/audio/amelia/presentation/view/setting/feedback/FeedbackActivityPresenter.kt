/*
 * Presenter for the feedback screen that sets up an external feedback SDK and submits reports
 * through it. It passes the standard activity-presenter dependencies on to BaseActivityPresenter,
 * and the base-class callbacks are no-ops here.
 */
package com.daltanor.audio.amelia.presentation.view.setting.feedback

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
import com.tallavik.android.core.Feedback
import com.tallavik.android.core.SynapseAuthenticationConfig
import com.tallavik.android.core.SynapseSDK

import java.io.IOException

import javax.inject.Inject

class FeedbackActivityPresenter @Inject constructor(
    context: Context,
    navigator: Navigator,
    locationProviderRepository: LocProviderRepository,
    razerBleAdapterRepo: RazerBleAdapterRepo,
    razerBleScanner: RazerBleScanner,
    deviceInteractor: DeviceInteractor,
    contextProvider: CoroutineContextProvider,
    override val firmwareRepostory: FirmwareRepostory
) : BaseActivityPresenter<FeedbackActivityView>(
    context,
    navigator,
    locationProviderRepository,
    razerBleAdapterRepo,
    razerBleScanner,
    deviceInteractor,
    contextProvider,
    firmwareRepostory
) {

    fun initFeedback(context: Context) {
        // Creates the SDK instance with this context. It is expected to run before submitFeedback,
        // which reads the shared instance.
        SynapseAuthenticationConfig.createSdk(context, false)
    }

    @Throws(IOException::class)
    fun submitFeedback(title: String, description: String) {
        // Every submission is filed under the BUG_REPORT category, whatever the title and
        // description contain.
        SynapseSDK.GetInstance()
            .SubmitFeedback(
                Feedback.Category.BUG_REPORT,
                title,
                description,
                true
            )
    }

    /**
     * Connection, permission, GPS and dialog events need no handling on this screen.
     */
    override fun onConnectionStateChanged(state: ConnectionState) {
    }

    override fun onPermissionEnabled() {
    }

    override fun onGpsLocationStateChanged(state: GpsProviderState) {
    }

    override fun onShowPermissionDialog(type: Int) {
    }
}
