/*
 * Declares the calls the remap presenter makes to update the screen with stream and call mappings,
 * an unsaved-changes flag and a menu icon tint.
 */
package com.daltanor.audio.amelia.presentation.view.remap.latest

import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView

interface RemapActivityLatestView: BaseActivityView{


    /**
     * Each list entry pairs two functions of one kind, and stream and call mappings arrive as
     * separate lists.
     */
    fun onMapping(
        list: ArrayList<Pair<TouchFunction.StreamFunction, TouchFunction.StreamFunction>>,
        callList: ArrayList<Pair<TouchFunction.CallFunction, TouchFunction.CallFunction>>
    )

    fun hasChanges(hasChanges: Boolean)

    fun tintMenuIcon(color: Int)

}
