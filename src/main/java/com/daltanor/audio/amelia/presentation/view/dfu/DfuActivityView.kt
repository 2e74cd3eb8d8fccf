/*
 * Declares the callbacks a firmware-update screen implements, so that its presenter can report
 * update start and end, overall progress, errors, reconnection, low battery or signal, and loading
 * state, and can ask about language selection.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView

interface DfuActivityView : BaseActivityView {
    fun onFirmwareNotSupported()
    fun onFirmwareUpdateStart()
    fun onFirmwareUpdateEnd()
    fun onTotalUpdatePercent(progress: Float)
    fun onGotoMain()
    fun onFirmwareError()
    fun onFirmwareReconnecting()
    fun onFirmwareFailedToReconnect()
    fun onPresenterInit(audioDevice: Headset)
    fun onFirmwareLoadingStart()
    fun onFirmwareLoadingEnd()
    /**
     * Left and right battery levels are passed separately.
     */
    fun onBatteryLow(leftBat: Int, rightBat: Int)
    fun onSignalLow()
    fun showLanguageSelection()
    fun isLanguageChange():Boolean
    fun language():String?
}
