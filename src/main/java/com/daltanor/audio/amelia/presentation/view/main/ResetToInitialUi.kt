/*
 * Switches to the main thread and asks the view, if one is attached, to restore its initial UI.
 */
package com.daltanor.audio.amelia.presentation.view.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivityPresenter.resetToInitialUi() {
        withContext(Dispatchers.Main) {
            view()?.onResetToInitialUi()
        }
    }
