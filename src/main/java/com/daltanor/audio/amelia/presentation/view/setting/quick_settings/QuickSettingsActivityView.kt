/*
 * View contract for the quick settings activity, adding nothing to BaseActivityView.
 */
package com.daltanor.audio.amelia.presentation.view.setting.quick_settings

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView

interface QuickSettingsActivityView : BaseActivityView {
}
