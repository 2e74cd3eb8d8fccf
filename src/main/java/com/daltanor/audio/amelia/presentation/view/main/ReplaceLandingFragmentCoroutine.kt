/*
 * Waits half a second, then runs the firmware check on the main thread. The internal wrapper lets
 * launching code run this private coroutine.
 */
package com.daltanor.audio.amelia.presentation.view.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MainActivityPresenter.replaceLandingFragmentCoroutine() {
    kotlinx.coroutines.delay(500)
    withContext(Dispatchers.Main) {
        this@replaceLandingFragmentCoroutine.checkFirmwareOnMain()
    }
}

internal suspend fun replaceLandingFragmentWork(presenter: MainActivityPresenter) = presenter.replaceLandingFragmentCoroutine()
