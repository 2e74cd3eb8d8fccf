/*
 * Callbacks through which the settings activity gets language, quick settings, low-latency and
 * range-boost support and status, firmware version, fit-test support, connection state, errors and
 * requests to close or finish.
 */
package com.daltanor.audio.amelia.presentation.view.setting

import com.daltanor.audio.amelia.presentation.model.QUICKSettings
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView

interface SettingActivityView : BaseActivityView {
    fun onCurrentLanguage(langString: String)
    fun onQuickSettings(quickSettings: QUICKSettings)
    fun onLowLatencyToggleSupported()
    fun onLowLatencyStatus(on: Boolean)

    fun onClose(fromForget: Boolean)
    fun onNotConnected()
    fun hasSavedDevice()
    fun onError(error: String)
    fun onFinishActivity()

    fun onRangeBoostStatus(on: Boolean)
    fun onRangeBoostNotSupported()

    fun onFirmwareVersion(version: String)
    
    fun onFitTestSupported()
}
