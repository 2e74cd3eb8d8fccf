/*
 * Invokes the same onFirmwareError view callback as notifyFirmwareError, and likewise does nothing
 * while the presenter's view is null.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

internal class FirmwareErrorRetryNotifier(private val presenter: DfuActivityPresenter) {

    
            suspend fun execute() {
        presenter.view?.onFirmwareError()
    }
}

internal suspend fun DfuActivityPresenter.notifyFirmwareErrorRetry() = FirmwareErrorRetryNotifier(this).execute()
