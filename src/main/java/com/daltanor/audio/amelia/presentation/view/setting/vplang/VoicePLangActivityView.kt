/*
 * Adds the callback the presenter invokes when the headset disconnects.
 */
package com.daltanor.audio.amelia.presentation.view.setting.vplang

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView

interface VoicePLangActivityView : BaseActivityView{
    fun onDisconnect()
}
