/*
 * View contract for the ANC screen; adds nothing to BaseActivityView.
 */
package com.daltanor.audio.amelia.presentation.view.setting.anc

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView

interface AncActivityView : BaseActivityView {
}
