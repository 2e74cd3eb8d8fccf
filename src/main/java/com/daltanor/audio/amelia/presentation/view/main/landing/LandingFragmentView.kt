/*
 * Marker view contract for the landing fragment; adds nothing to BaseFragmentView.
 */
package com.daltanor.audio.amelia.presentation.view.main.landing

import com.daltanor.audio.amelia.presentation.view.common.fragment.BaseFragmentView

interface LandingFragmentView : BaseFragmentView {
}
