/*
 * Tells the attached view, if one exists, that firmware loading started.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

internal fun DfuActivityPresenter.notifyFirmwareLoadingStart() {
    view?.onFirmwareLoadingStart()
}
