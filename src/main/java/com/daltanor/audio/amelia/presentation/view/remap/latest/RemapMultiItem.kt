/*
 * One remap list entry, shown as a header when isTitle is true, otherwise as a row with two
 * images.
 */
package com.daltanor.audio.amelia.presentation.view.remap.latest

import com.daltanor.audio.amelia.presentation.view.remap.RemapDialogType

data class RemapMultiItem(
    val leftImageId: Int,
    val rightImageId: Int,
    val actionName: String,
    val isTitle: Boolean = false,
    var gestureIndex:Int=-1,
    var type:RemapDialogType=RemapDialogType.TYPE_COMMON
) {

}
