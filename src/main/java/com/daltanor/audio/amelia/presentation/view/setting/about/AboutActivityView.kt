/*
 * Callbacks that AboutActivityPresenter.checkPartner fires to report which partner the primary
 * headset matches.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityView

interface AboutActivityView:BaseActivityView {
    fun isBapeParter()
    fun isNintendoPartner()
    fun isPokemonAP()
}
