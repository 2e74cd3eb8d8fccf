/*
 * Tells the view on the main dispatcher that a reconnect scan starts; with a null view nothing
 * happens.
 */
package com.daltanor.audio.amelia.presentation.view.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivityPresenter.reconnectDeviceStart() {
	withContext(Dispatchers.Main) {
		view?.onStartScanConnectStart()
	}
}
