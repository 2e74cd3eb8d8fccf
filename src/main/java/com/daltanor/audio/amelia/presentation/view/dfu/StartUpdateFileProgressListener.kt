/*
 * Turns file-transfer progress callbacks into an overall update percentage that is delivered on
 * the main thread. Each onProgress adds the reported amount to a running total held in a Ref, then
 * posts a value that maps the total onto the 0.10 to 1.00 part of the overall range.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

import com.daltanor.audio.amelia.presentation.model.OTA
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartUpdateFileProgressListener(
    private val presenter: DfuActivityPresenter,
    private val scope: CoroutineScope,
    private val currentTransfer: Ref.FloatRef,
    private val dataSizeToTransfer: Ref.IntRef
) :
    OTA.FileTransferProgressListener {
    override fun onFileTransferCompleted(size: Long) {}
    override fun onProgress(transferred: Long) {
        // Treats transferred as an increment, not a running total, so a starting value given to
        // the factory carries over into the sum.
        currentTransfer.element = currentTransfer.element + transferred
        scope.launch(Dispatchers.Main) {
            // Example: 500 of 1000 gives 0.10 + 0.90 × 0.5 = 0.55. The block reads the Ref when it
            // runs, so a later onProgress may already have raised the total. A size of zero gives
            // a non-finite float, not an exception.
            presenter.sendObserversOverallUpdatePercentage(0.10F + (0.90F * (currentTransfer.element.toFloat() /
                dataSizeToTransfer.element.toFloat())))
        }
    }
}

/**
 * Wraps the plain starting values in new Refs, so the listener's running total is its own.
 */
internal fun FileProgress(presenter: DfuActivityPresenter, scope: CoroutineScope, currentTransfer: Float, dataSizeToTransfer: Int) =
    StartUpdateFileProgressListener(presenter, scope, Ref.FloatRef().apply { element = currentTransfer }, Ref.IntRef().apply { element = dataSizeToTransfer })
