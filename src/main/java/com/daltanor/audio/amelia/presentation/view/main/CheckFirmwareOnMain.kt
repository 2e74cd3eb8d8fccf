/*
 * Delegates to the presenter's firmware check; the landing-fragment coroutine calls it on Main.
 */
package com.daltanor.audio.amelia.presentation.view.main

fun MainActivityPresenter.checkFirmwareOnMain() {
    this@checkFirmwareOnMain.checkFirmware()
}
