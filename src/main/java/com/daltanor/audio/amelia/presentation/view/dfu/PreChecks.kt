/*
 * Checks the left and right battery levels and then the signal readings against fixed minimums,
 * reading both through the primary headset's address and the BLE adapter. It stops at the first
 * failed check and reports it to the view on the main thread. Exceptions lead to a firmware error
 * on the view unless an update is already running.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

import com.daltanor.audio.amelia.presentation.model.Battery
import com.daltanor.audio.amelia.presentation.model.RSSI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
Perform pre-checks:
 1. is battery level acceptable?
 2. is RSSI strong enough?
 */
internal suspend fun DfuActivityPresenter.preChecksBody() {

    // Both primary and secondary must be set, or nothing is checked and the view hears nothing.
    headsetRepository.primary ?: return
    headsetRepository.secondary ?: return
    try {
        val batteries = Battery.getBatteryLevels(
            headsetRepository.primary!!.address,
            razerBleAdapterRepo.adapter
        )
        // A single low side is enough to fail, even if the other is full.
        if (batteries.leftBattery < MIN_ACCEPTABLE_BATTERY || batteries.rightBattery < MIN_ACCEPTABLE_BATTERY) {
            log("battery low. doesnt not meet the requirements", true)
            withContext(Dispatchers.Main) {
                view?.onBatteryLow(batteries.leftBattery, batteries.rightBattery)
            }
            return
        }

        val rssi = RSSI.getRssi(
            headsetRepository.primary!!.address,
            razerBleAdapterRepo.adapter
        )

        // Any reading below MIN_ACCEPTABLE_RSSI counts as weak. The third and fourth readings are
        // checked only when more than two are returned.
        if (rssi[0] < MIN_ACCEPTABLE_RSSI ||
            rssi[1] < MIN_ACCEPTABLE_RSSI ||
            (rssi.size > 2 && (rssi[2] < MIN_ACCEPTABLE_RSSI ||
            rssi[3] < MIN_ACCEPTABLE_RSSI))
        ) {
            log("RSSI low. doesnt not meet the requirements", true)
            withContext(Dispatchers.Main) { view?.onSignalLow() }
            return
        }

    } catch (e: Exception) {

        // While updating, failures here are dropped without a stack trace or a view callback.
        if (updating) return

        e.printStackTrace()
        GlobalScope.launch(Dispatchers.Main) {
            view?.onFirmwareError()
        }
    }
}

internal suspend fun preChecksTask(presenter: DfuActivityPresenter) = presenter.preChecksBody()
