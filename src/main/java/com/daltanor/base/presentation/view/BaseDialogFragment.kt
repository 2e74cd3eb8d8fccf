/*
 * Base dialog fragment that injects its dependencies through Dagger and keeps a typed reference to
 * its host as listener while attached.
 */
package com.daltanor.base.presentation.view

import android.content.Context
import android.os.Bundle
import dagger.android.support.AndroidSupportInjection

abstract class BaseDialogFragment<T : BaseDialogFragment.BaseDialogFragmentListener> : com.daltanor.common.view.base.BaseDialogFragment() {
    var listener: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context is expected to implement T; onDetach drops this reference again.
        listener = context as T
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface BaseDialogFragmentListener
}
