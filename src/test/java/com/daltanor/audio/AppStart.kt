package com.daltanor.audio

import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (mvn test -Dtest=AppStart): the app started the way Android would,
 * with the stand-ins on, until MainActivity shows its first screen. It prints each activity and
 * fragment it reaches and saves a screenshot of each under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        AppRun.standIns()
        AppRun.launch()
        val seen = LinkedHashSet<String>()
        record(seen)
        AppRun.until(MainActivity::class.java, 30000) { main ->
            record(seen)
            main.supportFragmentManager.fragments.any { it.isResumed }
        }
        AppRun.idle(500)
        record(seen)
        AppRun.stop()
    }

    private fun record(seen: MutableSet<String>) {
        val current = AppRun.activities.lastOrNull() ?: return
        val shown = AppRun.describe(current)
        if (seen.add(shown)) {
            val file = AppRun.screenshot(current, "%02d-%s".format(seen.size, current.javaClass.simpleName))
            println("reached: $shown -> $file")
        }
    }
}
