/*
 * Invokes the same onFirmwareUpdateEnd view callback as notifyFirmwareUpdateEnd; nothing happens
 * while the presenter's view is null.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

internal class FirmwareUpdateEndRetryNotifier(private val presenter: DfuActivityPresenter) {

    
            suspend fun execute() {
        presenter.view?.onFirmwareUpdateEnd()
    }
}

internal suspend fun DfuActivityPresenter.notifyFirmwareUpdateEndRetry() = FirmwareUpdateEndRetryNotifier(this).execute()
