/*
 * Marker interface for the dashboard screen; it adds nothing to BaseFragmentView.
 */
package com.daltanor.audio.amelia.presentation.view.main.dashboard

import com.daltanor.audio.amelia.presentation.view.common.fragment.BaseFragmentView

interface DashboardFragmentView : BaseFragmentView {

}
