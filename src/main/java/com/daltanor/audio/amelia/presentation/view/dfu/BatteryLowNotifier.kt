/*
 * Passes a Battery's left and right levels to the presenter's view as a low-battery callback;
 * nothing happens when the view is null.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

import com.daltanor.audio.amelia.presentation.model.Battery

internal class BatteryLowNotifier(
        private val presenter: DfuActivityPresenter,
        private val battery: Battery) {

    
            suspend fun execute() {
        presenter.view?.onBatteryLow(battery.leftBattery, battery.rightBattery)
    }
}

internal suspend fun DfuActivityPresenter.notifyBatteryLow(battery: Battery) = BatteryLowNotifier(this, battery).execute()
