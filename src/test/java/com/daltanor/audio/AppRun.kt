package com.daltanor.audio

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment
import com.daltanor.stubs.headset.HeadsetStandIn
import com.daltanor.stubs.server.StandInServer
import io.objectbox.internal.NativeLibraryLoader
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assume.assumeTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * The host's part of a run: the stand-ins on, the launcher activity resolved from the manifest
 * and started through the real Application and graph, and every activity the app starts after it
 * started in turn, with the main looper idled while the app's own threads work. The activities
 * form one task's stack, as on a phone: the one below a new one is paused and stopped, a finished
 * one is destroyed and the one below it comes back.
 */
object AppRun {
    const val KILL_SWITCH_HOST = "mobileapp-assets-prod.assets.example"
    const val KILL_SWITCH_PATH = "/killswitch/audio_app_switcher_amelia.json"

    lateinit var server: StandInServer
    lateinit var buds: HeadsetStandIn
    /** Every activity started, in order. */
    val activities = ArrayList<Activity>()
    /** The task: the activities not yet destroyed, bottom first; all but the top one are stopped. */
    private val stack = ArrayList<ActivityController<out Activity>>()

    /**
     * ObjectBox's native library is served for x86_64 Linux only: where it can't load, the tests
     * that need it (the app's start opens the store) stop at this one assumption.
     */
    fun assumeObjectBoxLoads() {
        val loads = try {
            NativeLibraryLoader.ensureLoaded()
            true
        } catch (e: Throwable) {
            false
        }
        assumeTrue("ObjectBox's native library does not load on this machine", loads)
    }

    /** The server stand-in with the kill switch off, a pair of buds powered on, location allowed. */
    fun standIns(killSwitch: String = """{"kill": false}"""): AppRun {
        stop()
        assumeObjectBoxLoads()
        // Each test is a fresh process of the app: its process-wide BLE adapter starts empty.
        RazerBleAdapterRepo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // A phone has been up for a while before the app starts: its uptime clock is not near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // Frames come as the clock moves on, and a running animation does not move it on by itself.
        ShadowChoreographer.setPaused(true)
        server = StandInServer.start()
        server.serve(KILL_SWITCH_HOST, KILL_SWITCH_PATH, killSwitch)
        buds = HeadsetStandIn(1, -50).powerOn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        return this
    }

    /**
     * Closes the app, its activities finished and destroyed from the top, then powers the buds
     * off: call it after each test that used [standIns].
     */
    fun stop() {
        stack.reversed().forEach { it.get().finish(); it.close() }
        stack.clear()
        if (::buds.isInitialized) buds.remove()
        activities.clear()
    }

    /** Starts the launcher activity the way the home screen would. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    /** Starts the app and runs it until the connect screen, a fresh install's first screen, shows. */
    fun connectScreen(): MainActivity {
        launch()
        return until(MainActivity::class.java) { main ->
            main.supportFragmentManager.fragments.any { it is ConnectFragment && it.isResumed }
        }
    }

    /** Runs the app until the dashboard shows, the buds connected. */
    fun dashboard(): MainActivity = until(MainActivity::class.java, 30000) { main ->
        main.supportFragmentManager.fragments.any { it is LandingFragment && it.isResumed }
    }

    /** Starts the app, taps Search on the connect screen and runs it until the dashboard shows. */
    fun searchToDashboard(): MainActivity {
        connectScreen().findViewById<View>(R.id.cvSearch).performClick()
        return dashboard()
    }

    /** The top activity is recreated by the system, as on a rotation. */
    fun recreate(): Activity {
        val old = stack.removeAt(stack.size - 1)
        val state = Bundle()
        old.pause().saveInstanceState(state).stop().destroy()
        val controller = Robolectric.buildActivity(old.get().javaClass, old.get().intent).setup(state)
        stack.add(controller)
        activities.add(controller.get())
        return controller.get()
    }

    /** Runs the app until an activity of type [T] is resumed and [ready] holds for it. */
    fun <T : Activity> until(type: Class<T>, timeoutMs: Long = 20000, ready: (T) -> Boolean = { true }): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            step()
            val current = stack.lastOrNull()?.get()
            if (type.isInstance(current) && ready(type.cast(current)!!)) return type.cast(current)!!
        }
        throw AssertionError("not reached: ${type.simpleName}; activities: ${activities.map { it.javaClass.simpleName }}")
    }

    /** Runs a job off the main thread, as the presenters do, while the main looper keeps turning. */
    fun <T> io(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { job.await() }
    }

    /** Lets the app work for [ms] milliseconds, both on its own threads and on the main looper. */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) step()
    }

    /** One slice of time: the main looper's clock and the real clock move on by 20 ms. */
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            if (next.component?.packageName == app.packageName) start(next)
        }
        // Back or finish(): a finished top one pauses and the one below comes back; then each
        // finished one is stopped and destroyed.
        val finished = stack.filter { it.get().isFinishing }
        if (finished.isEmpty()) return
        val top = stack.last()
        stack.removeAll(finished)
        if (top in finished) {
            top.pause()
            stack.lastOrNull()?.restart()?.resume()
        }
        finished.forEach { it.close() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        val name = info.targetActivity ?: info.name
        val type = Class.forName(name) as Class<Activity>
        // CLEAR_TASK (with NEW_TASK) clears the task; CLEAR_TOP the activity started and those above it.
        val clearTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val from = when {
            intent.flags and clearTask == clearTask -> 0
            intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 -> stack.indexOfLast { it.get().javaClass == type }
            else -> -1
        }
        val cleared = if (from < 0) emptyList() else stack.subList(from, stack.size).toList()
        cleared.forEach { it.get().finish() }
        // the one in front pauses, and stops once the new one shows
        val top = stack.lastOrNull()
        top?.pause()
        val controller = Robolectric.buildActivity(type, intent).setup()
        top?.stop()
        stack.removeAll(cleared)
        cleared.forEach { it.close() }
        stack.add(controller)
        activities.add(controller.get())
        return controller.get()
    }

    /** What the screen shows now: the activity and its fragments. */
    fun describe(activity: Activity): String {
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filter { it.isAdded }?.joinToString { it.javaClass.simpleName } ?: ""
        return activity.javaClass.simpleName + if (fragments.isEmpty()) "" else " [$fragments]"
    }

    /** Draws the activity's window into a PNG under target/. */
    fun screenshot(activity: Activity, name: String): File {
        // the frame clock is paused: the next frame measures and lays the window out
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start/$name.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
