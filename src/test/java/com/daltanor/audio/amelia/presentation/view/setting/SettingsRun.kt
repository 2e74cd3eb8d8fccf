package com.daltanor.audio.amelia.presentation.view.setting

import android.os.SystemClock
import android.view.View
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.stubs.headset.HeadsetStandIn

/** From the launcher to Settings, connected to the buds: Search on the first screen, then the settings button. */
object SettingsRun {
    fun open(category: Int, productId: Int, buds: (HeadsetStandIn) -> Unit = {}): SettingActivity {
        AppRun.standIns()
        AppRun.buds.setModel(category, productId)
        buds(AppRun.buds)
        val main = AppRun.connectScreen()
        click(main.findViewById(R.id.cvSearch))
        click(AppRun.dashboard().findViewById(R.id.menu_settings))
        return AppRun.until(SettingActivity::class.java)
    }

    /** A tap; the app's buttons drop taps that come within 1 s of the clock's start or of their last one. */
    fun click(view: View) {
        while (SystemClock.elapsedRealtime() < 1100) AppRun.idle(100)
        AppRun.idle(100)
        view.performClick()
        AppRun.idle(300)
    }
}
