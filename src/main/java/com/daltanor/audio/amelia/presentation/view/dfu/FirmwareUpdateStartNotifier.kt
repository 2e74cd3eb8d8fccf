/*
 * Signals the start of a firmware update to the presenter's view, skipping the call while the view
 * is null.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

internal class FirmwareUpdateStartNotifier(private val presenter: DfuActivityPresenter) {

    
            suspend fun execute() {
        presenter.view?.onFirmwareUpdateStart()
    }
}

internal suspend fun DfuActivityPresenter.notifyFirmwareUpdateStart() = FirmwareUpdateStartNotifier(this).execute()
