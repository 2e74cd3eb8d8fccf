/*
 * Runs the settings screen for paired earbuds and shows or hides each row as its presenters report
 * what the device supports and what state it is in. An injected, lazily created
 * SettingActivityPresenter drives most rows. Three more presenters for ANC, auto-pause and quick
 * settings are built in onCreate, and all four call back into this activity through the view
 * interfaces it implements. Switch changes made by the user go to a presenter through listener
 * fields. Status pushed from the device detaches those listeners while setting the switch, so the
 * update is not sent back. Lifecycle events are passed on to the presenters, and teardown in
 * onDestroy undoes the listener registration done in onCreate.
 */
package com.daltanor.audio.amelia.presentation.view.setting

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.AncSettings
import com.daltanor.audio.amelia.presentation.model.AutoPauseSettings
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.QUICKSettings
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestFragment
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragment
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogListener
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFragmentFirmware
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener
import com.tallavik.android.auth.AuthCore
import com.tallavik.android.auth.base.BaseAuthConfig
import com.tallavik.android.ui.UiCore
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject

/**
 * One activity serves as the view for several presenters, so every callback below updates this
 * screen's views directly by id.
 */
class SettingActivity : BaseActivity(), SettingActivityView, TutorialDialogListener, AncSettingsView, AutopauseSettingsView, QuickSettingsView {

    /**
     * KEY_URL and KEY_TITLE name the Bundle entries handed to showWebPage. LOCALE_PARAM_PATTERN is
     * the substring that decides whether the FAQ address gets a locale suffix.
     */
    companion object {
        const val KEY_URL = "KEY_URL"
        const val KEY_TITLE = "KEY_TITLE"

        const val LOCALE_PARAM_PATTERN = "locale"
    }

    /**
     * Dagger's Lazy creates the presenter on the first get(), and later get() calls on this Lazy
     * return that same instance.
     */
    @Inject lateinit var presenter: Lazy<SettingActivityPresenter>
    @Inject lateinit var deviceInteractor: DeviceInteractor
    @Inject lateinit var deviceRepository: HeadsetRepository
    /**
     * Not injected. These are built in onCreate, so any use before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ancSettingsPresenter: AncSettingsPresenter
    lateinit var autoPauseSettingsPresenter: AutoPauseSettingsPresenter
    lateinit var quickSettingsPresenter: QuickSettingsPresenter
    /**
     * Raised by one on each tap of the firmware version text; see onFirmwareVersion.
     */
    var showGamingModecount = 0;

    /**
     * The presenter receives the inverse of the switch. Checking compatibility mode sends
     * setRangeBoosterValue(false), and unchecking it sends true.
     */
    var compatibiblityModeChange: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
            presenter.get().setRangeBoosterValue(!p1)
            val compat = findViewById<SwitchCompat>(R.id.scCompatibilityModeOn)
            this@SettingActivity.colorSwitchByState(compat)
        }

    }

    /**
     * Unlike the compatibility switch, the checked state goes through unchanged, and the switch is
     * then recoloured to match.
     */
    var lowlatencyChange: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
            presenter.get().setLowLatencyMode(p1)
            val compat = findViewById<SwitchCompat>(R.id.scLowLatency)
            this@SettingActivity.colorSwitchByState(compat)
        }

    }

    /**
     * Converts the Boolean through AutoPauseSettings.getByBoolean. It is attached only in
     * onAutoPauseSettingsReady, so toggles made before that callback reach no presenter.
     */
    var autoPauseChangeListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            autoPauseSettingsPresenter.setAutoPause(
                    AutoPauseSettings.getByBoolean(isChecked))
            val compat = findViewById<SwitchCompat>(R.id.scAutoPause)
            this@SettingActivity.colorSwitchByState(compat)
        }

    }

    override val layoutId: Int = R.layout.activity_settings


    override fun onCurrentLanguage(langString: String) {
        findViewById<AppCompatTextView>(R.id.tvPromptLanguage).text = langString
    }

    override fun onLowLatencyToggleSupported() {
        findViewById<ConstraintLayout>(R.id.clGameMode).visibility = View.VISIBLE
    }

    override fun onFitTestSupported() {
        findViewById<ConstraintLayout>(R.id.clFitTest).visibility = View.VISIBLE
    }

    override fun checkRequiredPermissions(): Boolean {
        return false
    }

    /**
     * Runs the full close path with fromForget false, which finishes this screen and starts
     * MainActivity.
     */
    override fun onClose() {
        onClose(false)
    }

    override fun onLowLatencyStatus(on: Boolean) {

        // findViewById returns null when the current layout has no such switch, and the update is
        // then ignored.
        if (findViewById<SwitchCompat>(R.id.scLowLatency) == null)
            return


        // Detaching first keeps the isChecked assignment from firing lowlatencyChange, which would
        // send the value just received back to the presenter.
        findViewById<SwitchCompat>(R.id.scLowLatency).setOnCheckedChangeListener(null)
        findViewById<SwitchCompat>(R.id.scLowLatency).isChecked = on
        val compat = findViewById<SwitchCompat>(R.id.scLowLatency)
        colorSwitchByState(compat)
        findViewById<SwitchCompat>(R.id.scLowLatency).setOnCheckedChangeListener(lowlatencyChange)
    }

    override fun onQuickSettings(quickSettings: QUICKSettings) {
        findViewById<AppCompatTextView>(R.id.tvQuickSettings).text = getText(quickSettings.resourceName)
    }

    /**
     * Hides the whole row. onRangeBoostStatus sets it visible again when a status arrives.
     */
    override fun onRangeBoostNotSupported() {
        findViewById<ConstraintLayout>(R.id.clCompatiblityMode).visibility = View.GONE
    }

    override fun onRangeBoostStatus(on: Boolean) {

        if (findViewById<SwitchCompat>(R.id.scCompatibilityModeOn) == null)
            return

        // As in onLowLatencyStatus, the listener is detached while isChecked is set and attached
        // again afterwards.
        findViewById<SwitchCompat>(R.id.scCompatibilityModeOn).setOnCheckedChangeListener(null)

        findViewById<SwitchCompat>(R.id.scCompatibilityModeOn).isChecked = on
        findViewById<ConstraintLayout>(R.id.clCompatiblityMode).visibility = View.VISIBLE
        val compat = findViewById<SwitchCompat>(R.id.scCompatibilityModeOn)
        colorSwitchByState(compat)
        findViewById<SwitchCompat>(R.id.scCompatibilityModeOn).setOnCheckedChangeListener(compatibiblityModeChange)
    }

    /**
     * Applies a MULTIPLY tint chosen from the current isChecked. The tint does not follow later
     * state changes by itself, so each place that changes a switch calls this afterwards.
     */
    fun colorSwitchByState(compat: SwitchCompat){
        if (compat.isChecked) {
            compat.trackDrawable.setColorFilter(ContextCompat.getColor(this, R.color.switch_track_color_checked), PorterDuff.Mode.MULTIPLY)
            compat.thumbDrawable.setColorFilter(ContextCompat.getColor(this, R.color.switch_thumb_color_checked), PorterDuff.Mode.MULTIPLY)

        } else {
            compat.trackDrawable.setColorFilter(ContextCompat.getColor(this, R.color.switch_track_color_unchecked), PorterDuff.Mode.MULTIPLY)
            compat.thumbDrawable.setColorFilter(ContextCompat.getColor(this, R.color.switch_thumb_color_unchecked), PorterDuff.Mode.MULTIPLY)

        }
    }

    override fun onError(error: String) {
    }

    override fun hasSavedDevice() {
        // The forget-headset row starts hidden in the layout until this callback shows it.
        findViewById<ConstraintLayout>(R.id.clForgetHeadset).visibility = View.VISIBLE
    }

    override fun onNotConnected() {
        // Without a connection the firmware version and language rows are hidden.
        findViewById<ConstraintLayout>(R.id.clFirmwareVersion).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clLanguage).visibility = View.GONE
    }

    override fun onConnectError() {
    }

    override fun onFinishActivity() {
        finish()
    }

    /**
     * Of the three local presenters only the ANC one gets onDestroy. removeListeners pairs with
     * the registerListeners call at the end of onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        ancSettingsPresenter.onDestroy()
        presenter.get().removeListeners()
    }

    override fun onFirmwareVersion(version: String) {
        findViewById<AppCompatTextView>(R.id.tvFirmwareVersion).text = version

        // Each call replaces the earlier click listener, so repeated version updates do not stack
        // taps.
        findViewById<AppCompatTextView>(R.id.tvFirmwareVersion).setOnClickListener {
            showGamingModecount +=1
        }

    }



    override fun permissionDialogActionClick(type: Int) {
    }

    override fun showPermissionDialog(type: Int) {
    }

    override fun permissionEnabled() {
    }

    override fun onConnected(headsets: Pair<Headset, Headset>) {
    }

    override fun onDisconnected() {
        // A disconnect ends the settings screen instead of leaving stale rows.
        finish()
    }

    override fun onMenu() {
    }

    /**
     * hidePermissionDialog runs before either branch.
     */
    override fun onClose(fromForget: Boolean) {
        presenter.get().hidePermissionDialog()
        // On a normal close this activity finishes and MainActivity is started at once, outside
        // the coroutine below.
        if(fromForget == false){
            finish()
        }
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP together with NEW_TASK brings an existing MainActivity forward and removes
        // activities above it in its task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (fromForget) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Broadcast the forget event, then give receivers time to react before restarting
            GlobalScope.launch(Dispatchers.Main) {
                sendBroadcast(Intent("amelia.kill.forget"))
                // The wait is on Dispatchers.Main but suspends without blocking the UI.
                // GlobalScope is not tied to this activity, so the restart still runs if the
                // activity is destroyed during the 600 ms.
                delay(600)
                // Only the forget path carries the "fromForget" extra to MainActivity.
                intent.putExtra("fromForget", fromForget)
                startActivity(intent)
                finish()
            }
        } else
            startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The auth and UI cores are initialized before super.onCreate, ahead of anything the base
        // class does during creation.
        AuthCore.init(this, BaseAuthConfig.Builder().build());
        UiCore.init(this, null, null)
        super.onCreate(savedInstanceState)

        // Each presenter gets the injected interactor and repository plus this activity as its
        // view.
        ancSettingsPresenter = AncSettingsPresenter(deviceInteractor,deviceRepository, this)
        autoPauseSettingsPresenter = AutoPauseSettingsPresenter(deviceInteractor,deviceRepository, this)
        quickSettingsPresenter= QuickSettingsPresenter(deviceInteractor,deviceRepository, this)

        // attachView receives the activity lifecycle along with the view.
        presenter.get().attachView(this, lifecycle)
        val title = getString(R.string.settings)
        setUpToolBar(title)

        findViewById<ConstraintLayout>(R.id.clAnc).setSingleOnClickListener {
            presenter.get().showAncSetting(this)
        }

        findViewById<ConstraintLayout>(R.id.clQuickSettings).setSingleOnClickListener {
            quickSettingsPresenter.showQuickSettings(this)
        }

        findViewById<ConstraintLayout>(R.id.clTutorial).setSingleOnClickListener {
            showTutorial()
        }

        findViewById<ConstraintLayout>(R.id.clFitTest).setSingleOnClickListener {
            showFitTest()
        }

        findViewById<ConstraintLayout>(R.id.clLanguage).setSingleOnClickListener {
            FirebaseAnalytics.getInstance(this).logEvent("show_language_change", null)
            presenter.get().showVoicePLangSetting(this)
        }

        findViewById<ConstraintLayout>(R.id.clAbout).setSingleOnClickListener {
            FirebaseAnalytics.getInstance(this).logEvent("show_about", null)
            presenter.get().showAbout(this, Bundle())

        }

        findViewById<ConstraintLayout>(R.id.clFeedback).setSingleOnClickListener {
            FirebaseAnalytics.getInstance(this).logEvent("show_feedbackk", null)
            presenter.get().showFeedback(this, Bundle(), theme)

        }

        findViewById<ConstraintLayout>(R.id.clFaq).setSingleOnClickListener {
            FirebaseAnalytics.getInstance(this).logEvent("show_faq", null)
            // Built from language and country, for example "en_US" for English in the United
            // States.
            val locale = "${Locale.getDefault().language}_${Locale.getDefault().country}"
            // If the faq_url text contains "locale", the locale code is appended at its end.
            // Otherwise the address is used unchanged.
            val url = if (this.getString(R.string.faq_url).contains(LOCALE_PARAM_PATTERN))
                this.getString(R.string.faq_url) + "${locale}"
            else this.getString(R.string.faq_url)


            println("")

            presenter.get().showWebPage(this, Bundle().apply {
                putString(KEY_TITLE, this@SettingActivity.getString(R.string.faq))
                putString(KEY_URL, url)
            })

        }


        // Opens a confirmation sheet. Confirming calls forgetHeadset without dismissing the sheet,
        // and cancelling only dismisses it.
        findViewById<ConstraintLayout>(R.id.clForgetHeadset).setSingleOnClickListener {
            FirebaseAnalytics.getInstance(this).logEvent("show_forget_headset", null)
            val color = Color.parseColor("#C43140")
            val dialog = BottomSheetDialog.newInstance(color)
            dialog.setProgressVisibility(View.GONE)
            dialog.setBodyTextColor(ContextCompat.getColor(this, R.color.white))
            dialog.setBody(
                    getString(
                            R.string.are_you_certain_you_want_to_disconnect_this_device_from_your_app_you_will_need_to_pair_your_earbuds_again_to_use_this_app
                    )
            )
            dialog.setTitleTextColor(Color.WHITE)
            dialog.setTitle(getString(R.string.disconnect))
            dialog.setNegativeText(getString(R.string.cancel))
            dialog.setNegativeBackgroundTint(Color.WHITE)
            dialog.setPositiveTextColor(Color.WHITE)
            dialog.setPositiveStrokenTint(Color.WHITE)
            dialog.setPositiveText(getString(R.string.disconnect))
            dialog.setPositiveClickListener(object : BottomSheetDialog.OnPositiveListener {
                override fun onOk(view: View) {

                    FirebaseAnalytics.getInstance(this@SettingActivity).logEvent("forget_headset_ok", null)
                    presenter.get().forgetHeadset()

                }
            })

            dialog.setNegativeClickListener(object : BottomSheetDialog.OnNegativeListener {
                override fun onCancel(view: View) {

                    FirebaseAnalytics.getInstance(this@SettingActivity).logEvent("forget_headset_dismiss", null)
                    dialog.dismiss()
                }
            })
            dialog.show(supportFragmentManager.beginTransaction(), "wer")
        }


        findViewById<AppCompatTextView>(R.id.compatibilityList).setOnClickListener {
            // Unlike the FAQ link, the locale is always appended here, for example "de_DE".
            var locale = "${Locale.getDefault().language}_${Locale.getDefault().country}"
            locale = locale.replace("-", "_")
            val url = this.getString(R.string.compatibility_url) + locale

            presenter.get().showWebPage(this, Bundle().apply {
                putString(KEY_TITLE, "")
                putString(KEY_URL, url)
            })
            FirebaseAnalytics.getInstance(this).logEvent("show_compatibility_faq", null)

        }


        // Underlines the whole text, from index 0 to its length, with no span flags.
        var underlinedTitle: CharSequence = getString(R.string.when_should_i_turn_this_on)
        val spanString = SpannableString(underlinedTitle);
        spanString.setSpan( UnderlineSpan(),0, spanString.length,0)
        findViewById<AppCompatTextView>(R.id.compatibilityList).text = (spanString);


        // Attached here for user toggles. The status callbacks detach and reattach these same
        // listener objects.
        findViewById<SwitchCompat>(R.id.scCompatibilityModeOn).setOnCheckedChangeListener(compatibiblityModeChange)

        findViewById<SwitchCompat>(R.id.scLowLatency).setOnCheckedChangeListener(lowlatencyChange)
        // A switch missing from the layout makes the platform-typed result null and throws
        // NullPointerException. Catching it lets the rest of setup continue.
        try {
            findViewById<SwitchCompat>(R.id.scCompatibilityModeOn).trackDrawable.setColorFilter(ContextCompat.getColor(this, R.color.white_40t), PorterDuff.Mode.MULTIPLY)
        }catch (ex: NullPointerException){
            ex.printStackTrace()
        }
        try {
            findViewById<SwitchCompat>(R.id.scAutoPause).trackDrawable.setColorFilter(ContextCompat.getColor(this, R.color.white_40t), PorterDuff.Mode.MULTIPLY)
        }catch (ex: NullPointerException){
            ex.printStackTrace()
        }

        // Registered last, after every view and listener above exists.
        presenter.get().registerListeners()

        // Only the ANC and auto-pause presenters receive the launching intent. The quick settings
        // presenter gets no onInit.
        ancSettingsPresenter.onInit(intent)
        autoPauseSettingsPresenter.onInit(intent)
    }


    /**
     * Shows the fit test as a dialog fragment using this activity's themeId.
     */
    private fun showFitTest() {

        val theme = themeId
        val fragment = FitTestFragment.newInstance(theme)
        fragment.show(supportFragmentManager, FitTestFragment::class.java.name)
    }

    private fun showTutorial() {

        FirebaseAnalytics.getInstance(this).logEvent("show_tutorial_from_settings", null)
        val theme = themeId
        // Chooses the firmware tutorial or T1TutorialFragment from the presenter's flag. Both are
        // shown under the T1TutorialFragment class name as tag.
        if(presenter.get().isFirmwareTutorialCompatible){
            val fragment = TutorialFragmentFirmware.newInstance(theme, true, presenter.get().getTutorialType())
            fragment.show(supportFragmentManager, T1TutorialFragment::class.java.name)
        }else {
            val fragment = T1TutorialFragment.newInstance(theme, true, presenter.get().getTutorialType())
            fragment.show(supportFragmentManager, T1TutorialFragment::class.java.name)
        }
    }

    private fun setDarkStatus() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks the system to draw dark status bar icons.
        findViewById<CoordinatorLayout>(R.id.coordinator).systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Every presenter is paused. The main presenter is called before the auto-pause one here but
     * last in onResume and onStop.
     */
    override fun onPause() {
        super.onPause()
        quickSettingsPresenter.onPause()
        ancSettingsPresenter.onPause()
        presenter.get().onPause()
        autoPauseSettingsPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        quickSettingsPresenter.onResume()
        ancSettingsPresenter.onResume()
        autoPauseSettingsPresenter.onResume()
        presenter.get().onResume()

    }

    override fun onStop() {
        super.onStop()
        quickSettingsPresenter.onStop()
        ancSettingsPresenter.onStop()
        autoPauseSettingsPresenter.onStop()
        presenter.get().onStop()

    }

    /**
     * Only the main presenter receives onStart.
     */
    override fun onStart() {
        super.onStart()
        presenter.get().onStart()
    }

    private fun setUpToolBar(title: String) {
        // Shows the home-as-up arrow with a spoken back description, and uses title as the toolbar
        // text.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = title
        supportActionBar?.setHomeActionContentDescription(R.string.back)
    }

    /**
     * Runs back navigation first and then returns whatever the superclass reports.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()

    }

    /**
     * Gives the presenters this activity as their Context.
     */
    override fun getContext(): Context {
        return this
    }

    /**
     * The available list is not used here. Only the selected mode's string resource is shown, and
     * the row is made visible.
     */
    override fun onAncSettingsReady(availableSettings: MutableList<AncSettings>?, ancSettings: AncSettings) {
        findViewById<ConstraintLayout>(R.id.clAnc).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvAudioAnc).text = getString(ancSettings.resourceName)
    }

    /**
     * Shows the quick settings row with the selected entry's text. The available list is ignored.
     */
    override fun onQuickSettingsReady(available: MutableList<QUICKSettings>?, selectedSetting: QUICKSettings) {
        findViewById<ConstraintLayout>(R.id.clQuickSettings).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvQuickSettings).text = getString(selectedSetting.resourceName)
    }

    /**
     * selectedSetting must not be null because !! throws. A value above 0 checks the switch, and
     * the listener is attached only after isChecked is set, so this initial value is not sent
     * back.
     */
    override fun onAutoPauseSettingsReady(available: MutableList<AutoPauseSettings>?, selectedSetting: AutoPauseSettings?) {
        findViewById<ConstraintLayout>(R.id.clAutoPause).visibility = View.VISIBLE
        findViewById<SwitchCompat>(R.id.scAutoPause).isChecked = selectedSetting!!.value > 0
        val compat = findViewById<SwitchCompat>(R.id.scAutoPause)
        colorSwitchByState(compat)
        findViewById<SwitchCompat>(R.id.scAutoPause).setOnCheckedChangeListener(autoPauseChangeListener)
    }
}
