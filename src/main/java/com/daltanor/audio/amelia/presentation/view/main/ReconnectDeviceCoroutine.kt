/*
 * Runs one reconnect attempt. UI steps hop to Dispatchers.Main, while resumeConnection runs in the
 * caller's context. Audio is muted first. On success reconnectHeadsets handles the returned pair;
 * on any exception the old mute state is restored and the view is told no device was found.
 */
package com.daltanor.audio.amelia.presentation.view.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MainActivityPresenter.reconnectDeviceCoroutine() {
    withContext(Dispatchers.Main) {
        this@reconnectDeviceCoroutine.reconnectDeviceStart()
    }
    // Muted before resuming the connection; reconnectHeadsets, or the catch below, restores the
    // old mute state.
    this@reconnectDeviceCoroutine.mute()
    try {
        val headsets = this@reconnectDeviceCoroutine.deviceInteractor.resumeConnection()
        withContext(Dispatchers.Main) {
            this@reconnectDeviceCoroutine.reconnectHeadsets(headsets)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            this@reconnectDeviceCoroutine.restoreMuteOldMuteState()
            this@reconnectDeviceCoroutine.reconnectNoDeviceFound()
        }
    }
}

/**
 * Internal entry point that lets launching code run the private coroutine for a presenter.
 */
internal suspend fun reconnectDeviceWork(presenter: MainActivityPresenter) = presenter.reconnectDeviceCoroutine()
