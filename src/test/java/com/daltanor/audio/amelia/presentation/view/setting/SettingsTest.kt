package com.daltanor.audio.amelia.presentation.view.setting

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepositoryImpl
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepositoryImpl
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivity
import com.daltanor.audio.amelia.presentation.view.feedback.SkinnableFeedback
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivity
import com.daltanor.audio.amelia.presentation.view.setting.about.OpenSourceActivity
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivity
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivity
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivity
import com.daltanor.audio.amelia.presentation.view.web.WebActivity
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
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
    private val locale = "${Locale.getDefault().language}_${Locale.getDefault().country}"

    /** Starts the app with buds of the given model, connects them and opens settings from the dashboard. */
    private fun settings(category: Int = 7, productId: Int = 1): SettingActivity {
        AppRun.standIns()
        AppRun.buds.setModel(category, productId)
        AppRun.launch()
        val main = AppRun.until(MainActivity::class.java) { m ->
            m.supportFragmentManager.fragments.any { it is ConnectFragment && it.isResumed }
        }
        main.findViewById<View>(R.id.cvSearch).performClick()
        AppRun.until(MainActivity::class.java) { m ->
            m.supportFragmentManager.fragments.any { it is LandingFragment && it.isResumed }
        }
        shadowOf(main).clickMenuItem(com.daltanor.base.R.id.action_settings)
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
        // value 1 is gaming mode, and the analytics event says so
        assertEquals("gaming_mode", FirebaseAnalytics.events().last { it.name == "quick_settings" }.params.getString("quick_settings"))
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
    fun gamingModeSwitchReachesTheBudsAndFollowsTheirNotification() {
        val screen = settings(category = 10, productId = 1)
        val switch = screen.findViewById<SwitchCompat>(R.id.scLowLatency)
        assertTrue(shown(screen, R.id.clGameMode))
        assertFalse(switch.isChecked)

        switch.performClick()
        AppRun.idle(1000)
        assertEquals(1, AppRun.buds.gamingMode())

        AppRun.buds.changeOnBuds(0x14, 0)
        AppRun.idle(1000)
        assertFalse(switch.isChecked)
    }

    @Test
    fun compatibilityModeIsTheInverseOfRangeBoostAndItsLinkOpensThePage() {
        val screen = settings()
        val switch = screen.findViewById<SwitchCompat>(R.id.scCompatibilityModeOn)
        assertTrue(shown(screen, R.id.clCompatiblityMode))
        assertTrue(switch.isChecked)

        switch.performClick()
        AppRun.idle(1000)
        assertEquals(1, AppRun.buds.rangeBoost())

        val web = open(R.id.compatibilityList, screen, WebActivity::class.java)
        assertEquals(app.getString(R.string.compatibility_url) + locale,
            shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun faqOpensThePageAndOffersRetryWhenTheHostIsNotFound() {
        val web = open(R.id.clFaq, settings(), WebActivity::class.java)
        val webView = web.findViewById<WebView>(R.id.webView)
        val url = app.getString(R.string.faq_url) + locale
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        shadowOf(webView).webViewClient.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup", url)
        val retry = (web.findViewById<View>(com.google.android.material.R.id.snackbar_action))
        assertTrue(retry.isShown)
        webView.loadUrl("about:blank")
        retry.performClick()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun languagePickAsksThenOpensTheUpdateInLanguageMode() {
        val lang = open(R.id.clLanguage, settings(), VoicePLangActivity::class.java)
        val list = lang.findViewById<RecyclerView>(R.id.recyclerView)
        val names = app.resources.getStringArray(R.array.voicePromptLanguages_base)
        assertEquals(names.size, rows(list).size)
        assertEquals(0, selected(list))

        rows(list)[1].performClick()
        AppRun.idle(200)
        val sheet = lang.supportFragmentManager.findFragmentByTag("wer") as BottomSheetDialog
        sheet.requireView().findViewById<View>(com.daltanor.base.R.id.btn_ok).performClick()
        val dfu = AppRun.until(DfuActivity::class.java)
        assertEquals(app.resources.getStringArray(R.array.actual_language_base)[1], dfu.intent.getStringExtra("language"))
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
    fun rowsAModelLacksStayHidden() {
        val screen = settings()
        assertFalse(shown(screen, R.id.clAnc))
        assertFalse(shown(screen, R.id.clQuickSettings))
        assertFalse(shown(screen, R.id.clAutoPause))
        assertFalse(shown(screen, R.id.clGameMode))
        assertFalse(shown(screen, R.id.clFitTest))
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
