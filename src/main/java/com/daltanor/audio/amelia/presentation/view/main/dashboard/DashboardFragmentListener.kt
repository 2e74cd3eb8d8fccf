/*
 * Marker listener for the dashboard screen; it adds nothing to BaseFragmentListener.
 */
package com.daltanor.audio.amelia.presentation.view.main.dashboard

import com.daltanor.base.presentation.view.BaseFragment

interface DashboardFragmentListener : BaseFragment.BaseFragmentListener {

}
