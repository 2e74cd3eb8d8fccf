/*
 * Declares the callbacks a remap screen receives: mapping-dialog requests, battery updates,
 * per-side call and stream button mappings, unsaved-change state and icon refreshes.
 */
package com.daltanor.audio.amelia.presentation.view.remap

import com.daltanor.audio.amelia.presentation.model.Battery
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView
import com.daltanor.audio.amelia.presentation.view.tutorial.TapEvents

interface RemapActivityView : BaseActivityView {

    /**
     * selectedPosition is the option highlighted when the dialog opens, and type tells which
     * function kind the dialog serves.
     */
    fun onShowMappingDialog(type: RemapDialogType, selectedPosition: Int, tapEvent: TapEvents, side: TapSide)
    fun onBatteryChanged(battery: Battery)
    /**
     * Delivers one function per tap gesture for a single side, chosen by isLeft.
     */
    fun onCallButtonMapping(single: TouchFunction.CallFunction, double: TouchFunction.CallFunction, tripple: TouchFunction.CallFunction, hold2Sec: TouchFunction.CallFunction, trippleHold2Sec: TouchFunction.CallFunction, trippleHold4Sec: TouchFunction.CallFunction, isLeft: Boolean)
    fun onCommonButtonMapping(single: TouchFunction.StreamFunction, double: TouchFunction.StreamFunction, tripple: TouchFunction.StreamFunction, hold2Sec: TouchFunction.StreamFunction, trippleHold2Sec: TouchFunction.StreamFunction, trippleHold4Sec: TouchFunction.StreamFunction, isLeft: Boolean)
    fun hasChanges(hasChanges: Boolean)
    fun onHideUpdate()
    fun setIcon(position: Int, item: RemapItem, type: RemapDialogType, tapEvent: TapEvents, side: TapSide)
    fun tintMenuIcon(color: Int)
}
