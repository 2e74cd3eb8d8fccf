/*
 * A suspending presenter hook that returns at once without doing anything.
 */
package com.daltanor.audio.amelia.presentation.view.main

suspend fun MainActivityPresenter.notifyConnectResult() {
}
