/*
 * Runs one connection attempt to a pair of headsets from a coroutine and moves every UI call onto
 * the main dispatcher. The stopPendingOperation flag is checked before and after the connect call,
 * so a stopped attempt resets the UI instead of reporting. A non-null result applies the first
 * headset's skin, saves both addresses and headsets, then restores mute state. A null result
 * closes connections, waits, and reports an error.
 */
package com.daltanor.audio.amelia.presentation.view.main

import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.FlavoredCustomization
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun MainActivityPresenter.newConnectionBody(earphones: Pair<Headset, Headset>) {
	if (stopPendingOperation) {
		withContext(Dispatchers.Main) {
			resetToInitialUi()
		}
		return
	}

	val result = deviceInteractor.newConnection(earphones)

	withContext(Dispatchers.Main) {
		notifyConnectResult()
	}

	// Checked again because the flag may be set while newConnection runs.
	if (stopPendingOperation) {
		withContext(Dispatchers.Main) {
			view?.onResetToInitialUi()
		}
		return
	}

	if (result != null) {
		FlavoredCustomization.skinLauncher(earphones.first.skinId, context)

		// Save address and headset
		deviceInteractor.saveAddress(listOf(earphones.first.address, earphones.second.address))
		deviceInteractor.saveHeadset(earphones.first)
		deviceInteractor.saveHeadset(earphones.second)

		withContext(Dispatchers.Main) {
			onConncected(result)
			view?.refreshuiforSkins()
		}
		withContext(Dispatchers.Main) {
			view?.onEndScanConnect()
		}

		restoreMuteOldMuteState()

	} else if (stopPendingOperation) { // stop pending connection
		withContext(Dispatchers.Main) {
			view?.onResetToInitialUi()
		}
	} else {
		deviceInteractor.closeConnections()

		// Pauses two seconds after closing, before the error is shown.
		delay(2000)

		withContext(Dispatchers.Main) {
			view?.onConnectError()
		}
		withContext(Dispatchers.Main) {
			view?.onEndScanConnect()
		}
		restoreMuteOldMuteState()
	}

}

/**
 * Same work as newConnectionBody, with the presenter passed as a plain argument.
 */
internal suspend fun newConnectionWork(presenter: MainActivityPresenter, earphones: Pair<Headset, Headset>) = presenter.newConnectionBody(earphones)
