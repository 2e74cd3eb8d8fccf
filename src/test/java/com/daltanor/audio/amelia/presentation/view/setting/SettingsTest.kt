package com.daltanor.audio.amelia.presentation.view.setting

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepositoryImpl
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepositoryImpl
import com.daltanor.audio.amelia.presentation.view.feedback.SkinnableFeedback
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivity
import com.daltanor.audio.amelia.presentation.view.setting.about.OpenSourceActivity
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivity
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivity
import com.daltanor.audio.amelia.presentation.view.web.WebActivity
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings hub and its screens, from the app's start against the headset stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Starts the app with buds of the given model, connects and saves them through the app's own
     * DeviceInteractor (as the main screen's search does), then opens settings the way the
     * dashboard's settings button does (MainActivity.showSettings).
     */
    private fun settings(category: Int = 7, productId: Int = 1): SettingActivity {
        AppRun.standIns()
        AppRun.buds.setModel(category, productId)
        AppRun.launch()
        val main = AppRun.until(MainActivity::class.java) { m ->
            m.supportFragmentManager.fragments.any { it is ConnectFragment && it.isResumed }
        }
        val interactor = main.presenter.get().deviceInteractor
        val job = GlobalScope.async(Dispatchers.IO) {
            // ObjectBox keeps its store across the tests of one run: forget an earlier test's pair first
            interactor.disconnect()
            val found = interactor.scanDevices().single()
            interactor.newConnection(found)
            interactor.saveAddress(listOf(found.first.address, found.second.address))
            interactor.saveHeadset(found.first)
            interactor.saveHeadset(found.second)
        }
        while (!job.isCompleted) AppRun.idle(100)
        main.showSettings()
        return AppRun.until(SettingActivity::class.java).also { AppRun.idle(500) }
    }

    private fun <T : android.app.Activity> open(row: Int, from: android.app.Activity, type: Class<T>): T {
        from.findViewById<View>(row).performClick()
        return AppRun.until(type)
    }

    /** The rows of a list screen, laid out. */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun selected(list: RecyclerView) =
        rows(list).indexOfFirst { it.findViewById<View>(R.id.ivSelected).visibility == View.VISIBLE }

    private fun shown(activity: android.app.Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun ancPickReachesTheBudsAndTheListFollowsTheirNotification() {
        val anc = open(R.id.clAnc, settings(productId = 3), AncActivity::class.java)
        val list = anc.findViewById<RecyclerView>(R.id.recyclerView)
        AppRun.idle(500)
        assertEquals(0, selected(list))

        rows(list)[1].performClick()
        AppRun.idle(1000)
        assertEquals(1, AppRun.buds.anc())
        assertEquals(1, selected(list))

        AppRun.buds.changeOnBuds(0x12, 2)
        AppRun.idle(1000)
        assertEquals(2, selected(list))
    }

    @Test
    fun quickSettingsPickReachesTheBuds() {
        val quick = open(R.id.clQuickSettings, settings(productId = 3), QuickSettingsActivity::class.java)
        val list = quick.findViewById<RecyclerView>(R.id.recyclerView)
        AppRun.idle(500)
        assertEquals(0, selected(list))

        rows(list)[1].performClick()
        AppRun.idle(1000)
        assertEquals(1, AppRun.buds.quickSettings())
        assertEquals(1, selected(list))
    }

    @Test
    fun autoPauseSwitchReachesTheBuds() {
        val screen = settings(productId = 3)
        val switch = screen.findViewById<SwitchCompat>(R.id.scAutoPause)
        assertTrue(shown(screen, R.id.clAutoPause))
        assertTrue(switch.isChecked)

        switch.performClick()
        AppRun.idle(1000)
        assertEquals(0, AppRun.buds.autoPause())
    }

    @Test
    fun aboutShowsTheVersionAndOpensTermsAndLicences() {
        val about = open(R.id.clAbout, settings(), AboutActivity::class.java)
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals(app.getString(R.string.version, version), about.findViewById<AppCompatTextView>(R.id.tvVersion).text.toString())

        val terms = open(R.id.tvTerms, about, WebActivity::class.java)
        assertEquals("https://www.company.example/legal/services-and-software-terms-of-use-mobile",
            shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        terms.finish()

        val licences = open(R.id.tvOpenSource, about, OpenSourceActivity::class.java)
        assertTrue(licences.findViewById<AppCompatTextView>(R.id.tvText).text.contains("Apache License"))
    }

    @Test
    fun tutorialFitTestAndFeedbackRowsOpenTheirScreens() {
        val screen = settings(productId = 3)
        screen.findViewById<View>(R.id.clTutorial).performClick()
        AppRun.idle(500)
        assertTrue(screen.supportFragmentManager.fragments.any { it.tag == com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragment::class.java.name })

        screen.findViewById<View>(R.id.clFitTest).performClick()
        AppRun.idle(500)
        assertTrue(screen.supportFragmentManager.fragments.any { it.tag == com.daltanor.audio.amelia.presentation.view.fitTest.FitTestFragment::class.java.name })

        open(R.id.clFeedback, screen, SkinnableFeedback::class.java)
    }

    @Test
    fun forgetClearsThePairAndRestartsOnTheFirstScanScreen() {
        val screen = settings()
        val forget = ArrayList<String>()
        app.registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
                forget.add(intent.action!!)
            }
        }, android.content.IntentFilter("amelia.kill.forget"))

        screen.findViewById<View>(R.id.clForgetHeadset).performClick()
        AppRun.idle(200)
        val sheet = screen.supportFragmentManager.findFragmentByTag("wer") as BottomSheetDialog
        sheet.requireView().findViewById<View>(com.daltanor.base.R.id.btn_ok).performClick()

        val main = AppRun.until(MainActivity::class.java) { m ->
            m.intent.getBooleanExtra("fromForget", false) &&
                m.supportFragmentManager.fragments.any { it is ConnectFragment && it.isResumed }
        }
        assertEquals(listOf("amelia.kill.forget"), forget)
        assertTrue(screen.isFinishing)
        assertFalse(SharedPrefRepositoryImpl(app).hasSavedAddress())
        assertFalse(HeadsetRepositoryImpl(app).hasHeadset())
        assertTrue(main.supportFragmentManager.fragments.any { it is ConnectFragment && it.arguments!!.getBoolean("first_scan") })
    }

    @Test
    fun theScreenClosesWhenTheBudsDisconnect() {
        val screen = settings()
        AppRun.buds.setPowered(false, false)
        AppRun.idle(3000)
        assertTrue(screen.isFinishing)
    }
}
