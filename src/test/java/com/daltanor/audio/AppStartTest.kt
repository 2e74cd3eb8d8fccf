/*
 * Starts the app through AppRun and follows its start down one of two paths: to MainActivity's
 * connect screen, or, when the JSON passed to standIns sets kill, to the force-update screen
 * instead. Each test waits with AppRun.until for an activity meeting a condition, and tearDown
 * stops the run after every test so the next one starts fresh.
 */
package com.daltanor.audio

import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.tallavik.android.ui.activity.ActivityForceUpdateV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = AppRun.stop()

    @Test
    fun launcherReachesTheConnectScreen() {
        AppRun.standIns().launch()

        val main = AppRun.until(MainActivity::class.java) { main ->
            main.supportFragmentManager.fragments.any { it is ConnectFragment && it.isResumed }
        }

        assertTrue(main.application is AndroidApplication)
    }

    @Test
    fun killSwitchOpensTheForceUpdateScreen() {
        AppRun.standIns(
            """{"kill": true, "android_market_url": "market://details?id=x", "android_direct_download_url": "https://mobileapp-assets-prod.assets.example/app.apk"}"""
        ).launch()

        val update = AppRun.until(ActivityForceUpdateV2::class.java)

        // The direct download URL from the JSON reaches the update screen as its direct_url extra.
        assertEquals("https://mobileapp-assets-prod.assets.example/app.apk",
            update.intent.getStringExtra("direct_url"))
        assertTrue(AppRun.activities.none { it is MainActivity })
        // The first activity recorded is already finishing, so the kill path closes it as well as
        // never opening MainActivity.
        assertTrue(AppRun.activities.first().isFinishing)
    }
}
