/*
 * Picks the UI for a retry. With neither a saved address nor a stored headset, the first-time
 * screen is shown and reset; otherwise the connecting indicator is shown.
 */
package com.daltanor.audio.amelia.presentation.view.main

import kotlinx.coroutines.CoroutineScope

fun MainActivityPresenter.retryScanOrReconectUi() {
    val hasSaved = this@retryScanOrReconectUi.deviceInteractor.hasSavedAddress()
    if (!hasSaved && !this@retryScanOrReconectUi.headsetRepository.hasHeadset()) {
        this@retryScanOrReconectUi.view?.showfirstTime()
        this@retryScanOrReconectUi.view?.onResetToInitialUi()
    } else {
        this@retryScanOrReconectUi.view?.showConnecting(true)
    }
}

internal fun MainActivityPresenter.retryScanOrReconectBlock(scope: CoroutineScope) = retryScanOrReconectUi()
