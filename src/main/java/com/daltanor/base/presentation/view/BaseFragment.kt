/*
 * Base fragment that injects through Dagger before its parent's onCreate runs and, between
 * onAttach and onDetach, holds its host context cast to T as listener, so subclasses can report
 * errors through showError.
 */
package com.daltanor.base.presentation.view

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import dagger.android.support.AndroidSupportInjection

abstract class BaseFragment<T : BaseFragment.BaseFragmentListener> : com.daltanor.common.view.base.BaseFragment() {
    var listener: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as T
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private var progressBar: ProgressDialog? = null

    /**
     * Every host of a BaseFragment must provide showError.
     */
    interface BaseFragmentListener {
        fun showError()
    }
}
