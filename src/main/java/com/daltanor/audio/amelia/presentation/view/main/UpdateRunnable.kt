/*
 * Repeats every 60000 ms (one minute). When the presenter's repository has a primary headset, it
 * launches updateRunBlock on Dispatchers.Default, then reschedules itself on the presenter's
 * updateHandler.
 */
package com.daltanor.audio.amelia.presentation.view.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UpdateRunnable(private val presenter: MainActivityPresenter) :
    Runnable {
    override fun run() {
        if (presenter.headsetRepository.primary != null) {
            GlobalScope.launch(context = Dispatchers.Default, block = updateRunBlock(presenter))
        }
        // Clearing any pending copy before reposting leaves only one scheduled run, even when
        // run() is invoked directly.
        presenter.updateHandler.removeCallbacks(this)
        presenter.updateHandler.postDelayed(this, 60000L)
    }
}
