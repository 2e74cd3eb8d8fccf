/*
 * View contract for the feedback screen; adds nothing to BaseActivityView.
 */
package com.daltanor.audio.amelia.presentation.view.setting.feedback

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView

interface FeedbackActivityView : BaseActivityView {
}
