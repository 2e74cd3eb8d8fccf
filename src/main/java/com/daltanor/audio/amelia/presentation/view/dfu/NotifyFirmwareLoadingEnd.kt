/*
 * Tells the attached view, if one exists, that firmware loading ended.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

internal fun DfuActivityPresenter.notifyFirmwareLoadingEnd() {
    view?.onFirmwareLoadingEnd()
}
