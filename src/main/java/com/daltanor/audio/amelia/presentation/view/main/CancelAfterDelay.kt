/*
 * Cancels pending device operations and closes connections, waits two seconds, then switches to
 * the main thread to tell the view that scanning and connecting have ended.
 */
package com.daltanor.audio.amelia.presentation.view.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun MainActivityPresenter.cancelAfterDelay() {
        stopPendingOperation = true
        deviceInteractor.cancelPendingOperations()
        deviceInteractor.closeConnections()
        delay(2000)
        withContext(Dispatchers.Main) {
            view()?.onEndScanConnect()
        }
    }

internal suspend fun cancelWork(presenter: MainActivityPresenter) = presenter.cancelAfterDelay()
