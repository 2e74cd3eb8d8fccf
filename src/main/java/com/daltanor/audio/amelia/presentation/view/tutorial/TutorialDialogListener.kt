/*
 * Adds menu and close callbacks to the base dialog-fragment listener.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial

import com.daltanor.base.presentation.view.BaseDialogFragment

interface TutorialDialogListener : BaseDialogFragment.BaseDialogFragmentListener {
    fun onMenu()
    fun onClose()
}
