/*
 * Switches the firmware repository to a new language, bracketing the work with loading-start and
 * loading-end notifications sent on the main dispatcher.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SetLanguageCoroutine(
        private val presenter: DfuActivityPresenter,
        private val language: String) {

    suspend fun execute() {
        // The start notice goes first, on Main, so the presenter learns that loading began before
        // the switch starts.
        withContext(Dispatchers.Main) { presenter.notifyFirmwareLoadingStart() }
        // Runs on the caller's dispatcher, not Main; if it throws, notifyFirmwareLoadingEnd is
        // never reached.
        presenter.firmwareRepostory.switchLanguage(language)
        withContext(Dispatchers.Main) { presenter.notifyFirmwareLoadingEnd() }
    }
}

internal suspend fun setLanguageTask(presenter: DfuActivityPresenter, language: String) = SetLanguageCoroutine(presenter, language).execute()
