/*
 * Holds a typed listener taken from the host context while attached and clears it on detach, so
 * listener is null outside that window.
 */
package com.daltanor.base.presentation.view.custom

import android.content.Context
import com.daltanor.base.presentation.view.BaseDialogFragment

abstract class BaseAlertDialog<T : BaseDialogFragment.BaseDialogFragmentListener> : com.daltanor.common.view.base.BaseDialogFragment() {

    /**
     * This will be initialized in [onAttach] method implementation
     */
    var listener: T? = null

    interface BaseDialogFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context is cast to T, so the host must implement the listener type.
        listener = context as T
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
