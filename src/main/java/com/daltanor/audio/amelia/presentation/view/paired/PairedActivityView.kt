/*
 * View contract for the paired screen. It adds scan-result callbacks to BaseActivityView for when
 * several devices are found, when none is found, or when scanning fails.
 */
package com.daltanor.audio.amelia.presentation.view.paired

import com.daltanor.audio.amelia.data.common.exception.Failure
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView
import kotlin.Pair

interface PairedActivityView : BaseActivityView {
    /**
     * Each list entry is one headset pair.
     */
    fun onMultipleDeviceFound(earphones: List<Pair<Headset, Headset>>)
    fun onNoDeviceFound()
    fun onScanError(failure: Failure)
}
