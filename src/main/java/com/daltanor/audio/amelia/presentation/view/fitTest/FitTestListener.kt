/*
 * Marker interface that adds nothing to the base dialog-fragment listener contract.
 */
package com.daltanor.audio.amelia.presentation.view.fitTest

import com.daltanor.base.presentation.view.BaseDialogFragment

interface FitTestListener : BaseDialogFragment.BaseDialogFragmentListener {
}
