/*
 * Callback for a click on an equalizer setting in a list.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings

import com.daltanor.audio.amelia.presentation.model.EQSettings

interface EqListListener{
    fun onListClick(item: EQSettings)
}
