/*
 * Holds one option's icon, label and adapter-set selection flag.
 */
package com.daltanor.audio.amelia.presentation.view.remap

data class RemapItem(val imageId: Int, val actionName: String, var isSelected:Boolean = false){


}
