/*
 * Tells the presenter's view about a firmware error, skipping the call while the view is null.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

internal class FirmwareErrorNotifier(private val presenter: DfuActivityPresenter) {

    
            suspend fun execute() {
        presenter.view?.onFirmwareError()
    }
}

internal suspend fun DfuActivityPresenter.notifyFirmwareError() = FirmwareErrorNotifier(this).execute()
