/*
 * Runs the settings hub and the screens it opens from the app's start. Each test reaches Settings
 * through SettingsRun with buds of a chosen category and product, then waits 500 ms. Helpers open
 * a screen by clicking a row and waiting for an activity of the expected type, lay out lists at a
 * fixed 1080x1920, find the row whose ivSelected mark is visible, and read a WebView's last loaded
 * URL. The tests follow values from switches and lists to AppRun.buds and changes from the buds
 * back to the UI. They also cover confirmation sheets tagged "wer", locale-suffixed web pages,
 * rows hidden for some models, and closing on disconnect.
 */
package com.daltanor.audio.amelia.presentation.view.setting

import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepositoryImpl
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepositoryImpl
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivity
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivity
import com.daltanor.audio.amelia.presentation.view.setting.about.OpenSourceActivity
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivity
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivity
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivity
import com.daltanor.audio.amelia.presentation.view.web.WebActivity
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import com.daltanor.stubs.headset.HeadsetStandIn
import java.util.Locale
import org.junit.After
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

    /**
     * Robolectric's application, used for strings, package info, a broadcast receiver and new
     * repository instances.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = AppRun.stop()

    /** Settings over buds of the given model (and the state [buds] gives them), reached by [SettingsRun]. */
    private fun settings(category: Int = 7, productId: Int = 1, buds: HeadsetStandIn.() -> Unit = {}): SettingActivity =
        SettingsRun.open(category, productId, buds).also { AppRun.idle(500) }

    /**
     * Taps the view with id row on the from screen, then returns the activity of the given type
     * found by AppRun.until.
     */
    private fun <T : android.app.Activity> open(row: Int, from: android.app.Activity, type: Class<T>): T {
        from.findViewById<View>(row).performClick()
        return AppRun.until(type)
    }

    /** The rows of a list screen, laid out. */
    private fun rows(list: RecyclerView): List<View> {
        // EXACTLY specs force a 1080x1920 size so the RecyclerView binds its children; only
        // attached children are returned, so index n is the nth laid-out row and rows past the
        // height are missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Returns -1 when no row shows the mark; for example, 1 means the second laid-out row is the
     * current choice.
     */
    private fun selected(list: RecyclerView) =
        rows(list).indexOfFirst { it.findViewById<View>(R.id.ivSelected).visibility == View.VISIBLE }

    /**
     * Language and country joined by an underscore, for example "en_US"; tests append it to page
     * URLs from string resources.
     */
    private fun locale() = "${Locale.getDefault().language}_${Locale.getDefault().country}"

    private fun loaded(page: android.app.Activity) = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    /**
     * Only VISIBLE counts, so rows that are INVISIBLE or GONE both read as not shown.
     */
    private fun shown(activity: android.app.Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun ancPickReachesTheBudsAndTheListFollowsTheirNotification() {
        val anc = open(R.id.clAnc, settings(productId = 3), AncActivity::class.java)
        val list = anc.findViewById<RecyclerView>(R.id.recyclerView)
        // Lets the list fill from the buds' current value before the first mark is read.
        AppRun.idle(500)
        assertEquals(0, selected(list))

        rows(list)[1].performClick()
        AppRun.idle(1000)
        // The tap reaches the buds as value 1, and the list moves its mark to the tapped row.
        assertEquals(1, AppRun.buds.anc())
        assertEquals(1, selected(list))

        // A change reported by the buds themselves, with no tap; the mark moving to row 2 shows
        // the list follows what the buds send.
        AppRun.buds.changeOnBuds(0x12, 2)
        AppRun.idle(1000)
        assertEquals(2, selected(list))
    }

    @Test
    fun quickSettingsPickReachesTheBuds() {
        // Same path as the ANC test, for the quick-settings list on product 3.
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
        // Starts checked from the buds' state; one tap unchecks it and the buds then hold 0.
        assertTrue(switch.isChecked)

        switch.performClick()
        AppRun.idle(1000)
        assertEquals(0, AppRun.buds.autoPause())
    }

    @Test
    fun aboutShowsTheVersionAndOpensTermsAndLicences() {
        val about = open(R.id.clAbout, settings(), AboutActivity::class.java)
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // The label must be R.string.version formatted with the installed package's versionName.
        assertEquals(app.getString(R.string.version, version), about.findViewById<AppCompatTextView>(R.id.tvVersion).text.toString())

        val terms = open(R.id.tvTerms, about, WebActivity::class.java)
        // Unlike the FAQ and compatibility pages, the terms page loads a fixed address with no
        // locale suffix.
        assertEquals("https://www.company.example/legal/services-and-software-terms-of-use-mobile",
            shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Closed before the about screen opens its next page.
        terms.finish()

        val licences = open(R.id.tvOpenSource, about, OpenSourceActivity::class.java)
        assertTrue(licences.findViewById<AppCompatTextView>(R.id.tvText).text.contains("Apache License"))
    }

    @Test
    fun tutorialAndFitTestRowsOpenTheirScreens() {
        val screen = settings(productId = 3)
        screen.findViewById<View>(R.id.clTutorial).performClick()
        AppRun.idle(500)
        // The tutorial and the fit test open as fragments in Settings, found by tags equal to
        // their class names, not as new activities.
        assertTrue(screen.supportFragmentManager.fragments.any { it.tag == com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragment::class.java.name })

        screen.findViewById<View>(R.id.clFitTest).performClick()
        AppRun.idle(500)
        assertTrue(screen.supportFragmentManager.fragments.any { it.tag == com.daltanor.audio.amelia.presentation.view.fitTest.FitTestFragment::class.java.name })
    }

    @Test
    fun forgetClearsThePairAndRestartsOnTheFirstScanScreen() {
        val screen = settings()
        val forget = ArrayList<String>()
        // Records the action of every "amelia.kill.forget" broadcast, so the test can later check
        // that exactly one was sent.
        app.registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
                forget.add(intent.action!!)
            }
        }, android.content.IntentFilter("amelia.kill.forget"))

        screen.findViewById<View>(R.id.clForgetHeadset).performClick()
        AppRun.idle(200)
        // The forget row first shows a confirmation sheet; only OK on it clears the pairing.
        val sheet = screen.supportFragmentManager.findFragmentByTag("wer") as BottomSheetDialog
        sheet.requireView().findViewById<View>(com.daltanor.base.R.id.btn_ok).performClick()

        // Waits for a MainActivity started with fromForget whose ConnectFragment is resumed, not
        // just any MainActivity.
        val main = AppRun.until(MainActivity::class.java) { m ->
            m.intent.getBooleanExtra("fromForget", false) &&
                m.supportFragmentManager.fragments.any { it is ConnectFragment && it.isResumed }
        }
        assertEquals(listOf("amelia.kill.forget"), forget)
        assertTrue(screen.isFinishing)
        // Fresh repository instances read stored state, so these checks show the saved address and
        // headset were cleared from storage, not just from memory.
        assertFalse(SharedPrefRepositoryImpl(app).hasSavedAddress())
        assertFalse(HeadsetRepositoryImpl(app).hasHeadset())
        // The connect screen is opened in first-scan mode.
        assertTrue(main.supportFragmentManager.fragments.any { it is ConnectFragment && it.arguments!!.getBoolean("first_scan") })
    }

    @Test
    fun forgetCancelledKeepsThePairAndAQuickSecondTapOpensNoSecondSheet() {
        val screen = settings()
        val row = screen.findViewById<View>(R.id.clForgetHeadset)
        // Two taps with no idle between them must still produce only one sheet.
        row.performClick()
        row.performClick()
        AppRun.idle(200)
        val sheets = screen.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialog>()
        assertEquals(1, sheets.size)

        sheets[0].requireView().findViewById<View>(com.daltanor.base.R.id.btn_cancel).performClick()
        AppRun.idle(200)

        assertTrue(screen.supportFragmentManager.fragments.none { it is BottomSheetDialog })
        // Cancel dismisses the sheet and leaves the saved address in place.
        assertTrue(SharedPrefRepositoryImpl(app).hasSavedAddress())
    }

    @Test
    fun theScreenClosesWhenTheBudsDisconnect() {
        val screen = settings()
        AppRun.buds.setPowered(false, false)
        // Settings is expected to be finishing within 3 s of the buds powering off.
        AppRun.idle(3000)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun gamingModeSwitchFollowsTheBudsAndReachesThem() {
        // This app's scan admits category 7 only (RazerBleAdapterRepo.supportedProductCategory);
        // category 10 buds are found as the variant for them does, by adding 10 to that set.
        val screen = settings(category = 10) {
            // Runs inside the setup lambda, before the app connects, so the switch starts checked
            // from this value.
            changeOnBuds(0x14, 1)
            // initialize comes before getInstance.
            RazerBleAdapterRepo.initialize(app)
            RazerBleAdapterRepo.getInstance().supportedProductCategory.add(10)
        }
        val switch = screen.findViewById<SwitchCompat>(R.id.scLowLatency)
        assertTrue(shown(screen, R.id.clGameMode))
        assertTrue(switch.isChecked)

        // A change sent by the buds under the same key unchecks the switch with no tap.
        AppRun.buds.changeOnBuds(0x14, 0)
        AppRun.idle(1000)
        assertFalse(switch.isChecked)

        switch.performClick()
        AppRun.idle(1000)
        // Tapping the now unchecked switch sends 1 to the buds.
        assertEquals(1, AppRun.buds.gamingMode())
    }

    @Test
    fun compatibilityModeIsRangeBoostInvertedAndLinksItsPage() {
        // Product 2 shows the compatibility row with its switch checked.
        val screen = settings(productId = 2)
        val switch = screen.findViewById<SwitchCompat>(R.id.scCompatibilityModeOn)
        assertTrue(shown(screen, R.id.clCompatiblityMode))
        assertTrue(switch.isChecked)

        switch.performClick()
        AppRun.idle(1000)
        // Unchecking the switch sets range boost to 1, so the switch shows the inverse of the
        // buds' range-boost value.
        assertEquals(1, AppRun.buds.rangeBoost())

        val page = open(R.id.compatibilityList, screen, WebActivity::class.java)
        // The page URL is the compatibility_url string with locale() appended.
        assertEquals(app.getString(R.string.compatibility_url) + locale(), loaded(page))
    }

    @Test
    fun faqOpensItsPageAndAFailedHostLookupOffersAPersistentRetry() {
        val page = open(R.id.clFaq, settings(), WebActivity::class.java)
        val web = page.findViewById<WebView>(R.id.webView)
        val url = app.getString(R.string.faq_url) + locale()
        assertEquals(url, loaded(page))

        // what WebView reports when the page's host name does not resolve
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        shadowOf(web).webViewClient.onReceivedError(web, request, error)
        // Allows time for the snackbar to appear before its action view is looked up.
        AppRun.idle(5000)
        val retry = page.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals(app.getString(com.tallavik.android.ui.R.string.cux_retry), retry.text.toString())

        // Loading another page first means the URL check after the retry tap proves the retry
        // reloaded the FAQ, not an old value.
        web.loadUrl("about:blank")
        retry.performClick()
        assertEquals(url, loaded(page))
    }

    @Test
    fun languageListMarksTheCurrentOneAndAnotherGoesToTheUpdateScreen() {
        val screen = settings()
        // the stand-in's advert (category 7, product 1, ten bytes) is read as product 3: the T1 list
        val names = app.resources.getStringArray(R.array.voicePromptLanguages_t1base).toList()
        assertEquals(names[0], screen.findViewById<AppCompatTextView>(R.id.tvPromptLanguage).text.toString())

        val languages = open(R.id.clLanguage, screen, VoicePLangActivity::class.java)
        val list = languages.findViewById<RecyclerView>(R.id.recyclerView)
        // All names must fit in the 1920 px layout for this full-list comparison to hold.
        assertEquals(names, rows(list).map { it.findViewById<TextView>(R.id.tvName).text.toString() })
        assertEquals(0, selected(list))

        // Choosing a language other than the current one asks for confirmation; OK opens
        // DfuActivity with the chosen language as an extra.
        rows(list)[2].performClick()
        AppRun.idle(200)
        val sheet = languages.supportFragmentManager.findFragmentByTag("wer") as BottomSheetDialog
        sheet.requireView().findViewById<View>(com.daltanor.base.R.id.btn_ok).performClick()
        assertEquals("ja", AppRun.until(DfuActivity::class.java).intent.getStringExtra("language"))
    }

    @Test
    fun rowsTheModelLacksStayHidden() {
        // product 2 of category 7: no ANC, no fit test, no gaming mode
        val screen = settings(productId = 2)
        assertFalse(shown(screen, R.id.clAnc))
        // Auto-pause is also hidden on this model.
        assertFalse(shown(screen, R.id.clAutoPause))
        assertFalse(shown(screen, R.id.clFitTest))
        assertFalse(shown(screen, R.id.clGameMode))
    }
}
