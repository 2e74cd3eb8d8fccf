/*
 * On resume, if the device is not connected, it closes leftover connections, waits 100 ms, then
 * sends the view back to the main screen on the main thread.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun DfuActivityPresenter.checkConnectionOnResume() {
    if(deviceInteractor.isConnected()) return

    //not connected. close any remaining connections.
    deviceInteractor.closeConnections()

    delay(100)
    withContext(Dispatchers.Main) {
        view?.onGotoMain()
    }
}

internal suspend fun onResumeTask(presenter: DfuActivityPresenter) = presenter.checkConnectionOnResume()
