/*
 * Shows the retry state on the main thread, then reconnects after 100 ms when a saved address or
 * headset is known.
 */
package com.daltanor.audio.amelia.presentation.view.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun MainActivityPresenter.retryScanOrReconectBody() {
    withContext(Dispatchers.Main) {
        retryScanOrReconectBlock(this)
    }
    // Set whether or not a reconnect follows.
    reconnecingOrScanning = true
    if ((deviceInteractor.hasSavedAddress() || headsetRepository.hasHeadset())) {
        delay(100)
        reconnectDevice()

    }
}

internal suspend fun retryScanOrReconectWork(presenter: MainActivityPresenter) = presenter.retryScanOrReconectBody()
