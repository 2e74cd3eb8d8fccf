/*
 * Callbacks from the device selection screen: report the chosen Headset pair, or request a fresh
 * scan.
 */
package com.daltanor.audio.amelia.presentation.view.main.device_selection

import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.base.presentation.view.BaseFragment

interface DeviceSelectionFragmentListener : BaseFragment.BaseFragmentListener {
    fun deviceSelected(deivce:Pair<Headset, Headset>)
    fun rescan()
}
