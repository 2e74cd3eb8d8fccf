/*
 * Web screen view contract; it adds nothing to BaseActivityView.
 */
package com.daltanor.audio.amelia.presentation.view.web

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView

interface WebActivityView : BaseActivityView
