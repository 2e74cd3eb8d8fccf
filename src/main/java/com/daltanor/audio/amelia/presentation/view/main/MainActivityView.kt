/*
 * Declares the callbacks the main screen implements so headset data can be pushed into the UI.
 * These cover AncState, DeviceState and Battery changes, the steps of the scan and connect flow,
 * scan results such as no device or several devices found, and firmware update status.
 */
package com.daltanor.audio.amelia.presentation.view.main

import com.daltanor.audio.amelia.data.common.constant.AncState
import com.daltanor.audio.amelia.data.common.exception.Failure
import com.daltanor.audio.amelia.presentation.model.Battery
import com.daltanor.audio.amelia.presentation.model.DeviceState
import com.daltanor.audio.amelia.presentation.model.FwOtaUpdate
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView

interface MainActivityView : BaseActivityView {
    fun onAncStateChanged(ancState: AncState)
    fun onDeviceStateChanged(deviceState: DeviceState)
    fun onBatteryChanged(battery: Battery)
    fun onTouchMappingSupported()
    fun onConnected()
    fun showFirstTimePairing()
    fun showConnecting(isFirstTime: Boolean)
    /**
     * fwOtaUpdate defaults to a newly built FwOtaUpdate, so callers that have no update data can
     * leave it out.
     */
    fun onGetInitData(audioDevice: Headset, fwOtaUpdate: FwOtaUpdate = FwOtaUpdate())
    fun onResetToInitialUi()
    fun onRequireUpdate()
    fun onNoDeviceFound()
    /**
     * Each list entry groups two Headset objects that are found and offered together.
     */
    fun onMultipleDeviceFound(earphones: List<Pair<Headset, Headset>>)
    fun onScanError(failure: Failure)
    fun onGetFwUpdate(isLatest: Boolean)
    fun refreshuiforSkins()
    fun showfirstTime()
    fun onStartScanConnectStart()
    fun onEndScanConnect()
    fun onHideUpdate()
    fun isShowingRetryButton(): Boolean
    /**
     * The empty default body means implementers only override this when they need it.
     */
    fun hideBattery(){}
}
