/*
 * Reports a failed firmware reconnect to the presenter's view; when the view is null the call is
 * skipped without error.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

internal class FirmwareReconnectFailedNotifier(private val presenter: DfuActivityPresenter) {

    
            suspend fun execute() {
        presenter.view?.onFirmwareFailedToReconnect()
    }
}

internal suspend fun DfuActivityPresenter.notifyFirmwareReconnectFailed() = FirmwareReconnectFailedNotifier(this).execute()
