/*
 * Contract that the hosting screen implements for the landing fragment. Through it the fragment
 * pushes user choices such as EQ index, touch function and menu visibility, asks for navigation,
 * and reads headset, battery and firmware state. Callers must handle a null headset pair.
 */
package com.daltanor.audio.amelia.presentation.view.main.landing

import androidx.fragment.app.FragmentManager
import com.daltanor.audio.amelia.presentation.model.Battery
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.base.presentation.view.BaseFragment
import kotlin.Pair

interface LandingFragmentListener : BaseFragment.BaseFragmentListener {
    fun selectEqIndex(index: Int)
    fun setTouchFunction(touchFunction: TouchFunction)
    fun setMenu(visible: Boolean)
    fun showSettings()
    fun showFirmwareUpdate()
    fun showRemap()
    /**
     * Returns null when no headset pair is available.
     */
    fun getHeadset(): Pair<Headset, Headset>?
    fun getBattery(): Battery
    fun getFirmwareVersionOnMemory(): String
    fun getMainFragment(): FragmentManager
    fun isTouchMappingSupported(): Boolean
    fun supportFirmwareTutorial(): Boolean
    fun isFirsLaunchAndSave(): Boolean
}
