/*
 * Holds a view for the span of its Lifecycle and scopes coroutines to the main context plus one
 * supervisor job. attachView registers for ON_DESTROY, which drops the view; onCleared cancels
 * every launched coroutine.
 */
package com.daltanor.common.view.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.daltanor.common.util.CoroutineContextProvider

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

abstract class BasePresenter<View>(private val contextProvider: CoroutineContextProvider) : ViewModel(), LifecycleObserver, CoroutineScope {

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings.
     */
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = contextProvider.main + job

    var view: View? = null
    private var viewLifecycle: Lifecycle? = null

    fun attachView(view: View, viewLifecycle: Lifecycle) {
        this.view = view
        this.viewLifecycle = viewLifecycle
        viewLifecycle.addObserver(this)
    }

    fun view(): View? {
        return view
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onViewDestroyed() {
        this.view = null
        this.viewLifecycle = null
    }

    /**
     * Cancels all coroutines launched in this scope so none outlive the presenter.
     */
    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }
}
