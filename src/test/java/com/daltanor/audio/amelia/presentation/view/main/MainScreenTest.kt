package com.daltanor.audio.amelia.presentation.view.main

import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @After
    fun tearDown() = AppRun.stop()

    private fun connectScreen(): MainActivity {
        org.robolectric.shadows.ShadowLog.stream = System.out
        AppRun.standIns().launch()
        return AppRun.until(MainActivity::class.java) { main ->
            main.supportFragmentManager.fragments.any { it is ConnectFragment && it.isResumed }
        }
    }

    @Test
    fun searchWithOnePairConnectsAndShowsTheDashboard() {
        val main = connectScreen()
        main.findViewById<android.view.View>(R.id.cvSearch).performClick()

        AppRun.until(MainActivity::class.java, 30000) {
            it.supportFragmentManager.fragments.any { f -> f is LandingFragment && f.isResumed }
        }
    }
}
