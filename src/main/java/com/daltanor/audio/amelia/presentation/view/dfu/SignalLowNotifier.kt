/*
 * Tells the presenter's view that the signal is low; the call is skipped while the view is null.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

internal class SignalLowNotifier(
        private val presenter: DfuActivityPresenter) {

    
            suspend fun execute() {
        presenter.view?.onSignalLow()
    }
}

internal suspend fun DfuActivityPresenter.notifySignalLow() = SignalLowNotifier(this).execute()
