package com.daltanor.audio.amelia.presentation.view.main.dashboard

import com.daltanor.audio.R
import com.daltanor.base.presentation.view.BaseFragment

/**
 * Bound in the graph next to the landing fragment; its listener and view declare nothing, so it
 * only shows its layout.
 */
class DashboardFragment : BaseFragment<DashboardFragmentListener>(), DashboardFragmentView {
    override val layoutId = R.layout.fragment_dashboard
}
