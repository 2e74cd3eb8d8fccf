/*
 * Refreshes the primary headset's battery using its address and the adapter, and updateRunBlock
 * wraps this as a coroutine block.
 */
package com.daltanor.audio.amelia.presentation.view.main

import kotlinx.coroutines.CoroutineScope

private fun MainActivityPresenter.updateBatteryBody() {
    headsetRepository.primary.battery.update(headsetRepository.primary.address, razerBleAdapterRepo.adapter)
}

internal fun updateRunBlock(presenter: MainActivityPresenter): suspend CoroutineScope.() -> Unit = { presenter.updateBatteryBody() }
