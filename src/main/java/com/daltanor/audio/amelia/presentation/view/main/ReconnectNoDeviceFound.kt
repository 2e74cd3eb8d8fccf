/*
 * Tells the view, if one is attached, that no device was found.
 */
package com.daltanor.audio.amelia.presentation.view.main

fun MainActivityPresenter.reconnectNoDeviceFound() {
    this@reconnectNoDeviceFound.view?.onNoDeviceFound()
}
