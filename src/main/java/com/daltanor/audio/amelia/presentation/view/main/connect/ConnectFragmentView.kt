/*
 * Marker interface for the connect screen; it adds nothing to BaseFragmentView.
 */
package com.daltanor.audio.amelia.presentation.view.main.connect

import com.daltanor.audio.amelia.presentation.view.common.fragment.BaseFragmentView

interface ConnectFragmentView : BaseFragmentView {
}
