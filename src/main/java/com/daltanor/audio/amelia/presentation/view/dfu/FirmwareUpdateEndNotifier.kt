/*
 * Signals the end of a firmware update to the presenter's view, skipping the call while the view
 * is null.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

internal class FirmwareUpdateEndNotifier(private val presenter: DfuActivityPresenter) {

    
            suspend fun execute() {
        presenter.view?.onFirmwareUpdateEnd()
    }
}

internal suspend fun DfuActivityPresenter.notifyFirmwareUpdateEnd() = FirmwareUpdateEndNotifier(this).execute()
