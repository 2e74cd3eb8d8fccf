package com.daltanor.audio.amelia.presentation.view.dfu

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.setting.SettingsRun
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivity
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The update screen from the app's start: the dashboard's "firmware available" opens it for a
 * firmware update, Settings' voice-prompt language row for a voice pack.
 */
@RunWith(RobolectricTestRunner::class)
class DfuScreenTest {
    @After
    fun tearDown() = AppRun.stop()

    /** Searches for the stand-in's buds, waits for the update offer on the dashboard and follows it. */
    private fun updateScreen(): DfuActivity {
        val main = AppRun.searchToDashboard()
        // a first launch shows the tutorial offer first: skip it
        main.findViewById<View>(R.id.btSkip).takeIf { it.visibility == View.VISIBLE }?.performClick()
        // The offer is clicked only after its view is visible, so the click never lands on a
        // hidden view.
        AppRun.until(MainActivity::class.java) { it.findViewById<View>(R.id.tvFirmwareAvailable).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.tvFirmwareAvailable).performClick()
        // Half a second of idling lets the screen settle before a test taps Update.
        return AppRun.until(DfuActivity::class.java).also { AppRun.idle(500) }
    }

    @Test
    fun firmwareAvailableOnTheDashboardUpdatesTheBuds() {
        AppRun.standIns()
        val dfu = updateScreen()

        dfu.findViewById<View>(R.id.cvUpdate).performClick()
        // A full transfer gets up to 60 seconds, and cvClose becomes visible when it ends.
        AppRun.until(DfuActivity::class.java, 60000) { it.findViewById<View>(R.id.cvClose).visibility == View.VISIBLE }

        val version = dfu.presenter.get().getFirmwareVersion()
        // The version the presenter installs ends the status text and becomes the first version
        // the buds report.
        assertTrue(dfu.findViewById<TextView>(R.id.tvStatus).text.toString().endsWith(version))
        assertEquals(version, AppRun.buds.firmwareVersions()[0])
    }

    @Test
    fun batteryBelowTheMinimumShowsTheBatteryAlert() {
        AppRun.standIns()
        // The right bud's 60% is below the update's minimum and shows on the alert; the left bud
        // is at 90%.
        AppRun.buds.setBattery(90, 60)
        val dfu = updateScreen()

        dfu.findViewById<View>(R.id.cvUpdate).performClick()
        AppRun.until(DfuActivity::class.java) { it.findViewById<View>(R.id.batteryLowUI).visibility == View.VISIBLE }

        assertEquals("60%", dfu.findViewById<TextView>(R.id.tvRightBatteryPercentage).text.toString())
        // No image went over, because the battery check stops the update before any flashing.
        assertEquals(0, AppRun.buds.flashedImages)
    }

    @Test
    fun weakSignalShowsSignalLow() {
        AppRun.standIns()
        // the update refuses any link reading below -70 dBm
        AppRun.buds.setBudRssi(-50, -52, -75, -58)
        val dfu = updateScreen()

        dfu.findViewById<View>(R.id.cvUpdate).performClick()
        // The refusal shows as a toast reading signal low.
        AppRun.until(DfuActivity::class.java) { ShadowToast.getTextOfLatestToast() == "signal low" }

        assertEquals(0, AppRun.buds.flashedImages)
    }

    @Test
    fun budThatStopsAnsweringMidTransferShowsTheUpdateError() {
        AppRun.standIns()
        // The buds stop replying after four OTA packets, partway through the transfer.
        AppRun.buds.stopAnsweringAfterOtaPackets(4)
        val dfu = updateScreen()

        dfu.findViewById<View>(R.id.cvUpdate).performClick()
        // the app closes the links on the error: their disconnect then takes the screen back to the start
        AppRun.until(Activity::class.java, 60000) { dfu.supportFragmentManager.findFragmentByTag("retry") != null }
        val sheet = dfu.supportFragmentManager.findFragmentByTag("retry") as BottomSheetDialog

        assertEquals(dfu.getString(R.string.update_interrupted),
            sheet.requireView().findViewById<TextView>(com.daltanor.base.R.id.txtHeader).text.toString())
        // cvClose, which shows once an update finishes, stays gone.
        assertEquals(View.GONE, dfu.findViewById<View>(R.id.cvClose).visibility)
        assertEquals(0, AppRun.buds.flashedImages)
    }

    @Test
    fun anotherVoicePromptLanguageInstallsItsVoicePackOnTheBuds() {
        val settings = SettingsRun.open(7, 1)
        SettingsRun.click(settings.findViewById(R.id.clLanguage))
        val languages = AppRun.until(VoicePLangActivity::class.java)
        val list = languages.findViewById<RecyclerView>(R.id.recyclerView)
        // Measured and laid out at 1080 by 1920, the list creates its rows as children that can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // the T1 list: English, Chinese, Japanese, Korean
        SettingsRun.click(list.getChildAt(2))
        // The sheet tagged wer asks for confirmation, and its OK leads on to DfuActivity.
        val sheet = languages.supportFragmentManager.findFragmentByTag("wer") as BottomSheetDialog
        sheet.requireView().findViewById<View>(com.daltanor.base.R.id.btn_ok).performClick()
        // The wait ends once Update is enabled, at which point the screen is ready to install the
        // pack.
        val dfu = AppRun.until(DfuActivity::class.java) { it.findViewById<View>(R.id.cvUpdate).isEnabled }
        // The version at index 5 is read before the update so it can be compared afterwards.
        val voicePack = AppRun.buds.firmwareVersions()[5]

        SettingsRun.click(dfu.findViewById(R.id.cvUpdate))
        AppRun.until(DfuActivity::class.java, 60000) { it.findViewById<View>(R.id.cvClose).visibility == View.VISIBLE }

        assertEquals(dfu.getString(R.string.prompt_language_successfully_updated), dfu.findViewById<TextView>(R.id.tvStatus).text.toString())
        // only the voice pack and CT go over
        assertEquals(2, AppRun.buds.flashedImages)
        // The version at index 5 has changed, so the voice pack was replaced.
        assertNotEquals(voicePack, AppRun.buds.firmwareVersions()[5])
        val presenter = dfu.presenter.get()
        // The presenter's current language is Japanese, the row that was picked.
        assertEquals("ja", presenter.getActualLanguages()[presenter.getCurrentLanguageIndex()])
    }
}
