/*
 * Drives the screen that pushes a firmware or language update to a pair of earbuds, acting as the
 * view for DfuActivityPresenter. onCreate picks the mode from whether a "language" extra is
 * present, logs an analytics event, attaches the presenter and shows either a language picker or
 * the update button. Tapping the button asks the presenter to start the update and starts a
 * looping Lottie animation. The presenter then reports loading, battery, progress, reconnection,
 * errors and completion through the DfuActivityView callbacks, which swap views and text. Resume,
 * pause and destroy are forwarded to the presenter, and back navigation is blocked while it
 * reports a running update.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.RenderMode
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.adapter.LanguageAdapter
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

import dagger.Lazy

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_dfu.*

import timber.log.Timber

class DfuActivity : BaseActivity(), DfuActivityView {

    /**
     * Wrapped in dagger.Lazy, so the presenter is built on the first get() and every later get()
     * returns that same instance; all the presenter.get() calls in this class reach one presenter.
     */
    @Inject
    lateinit var presenter: Lazy<DfuActivityPresenter>
    /**
     * Lowercased language code from the intent extra; it stays null in firmware mode and is handed
     * back to the presenter through language().
     */
    var langauge: String? = null
    override val layoutId: Int = R.layout.activity_dfu
    /**
     * True only when the activity was opened with a "language" extra; it selects the toolbar
     * title, button text, status strings and the argument to startUpdate, and is not changed after
     * onCreate.
     */
    var languageChange = false

    override fun onGotoMain() {
        gotoStartScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventBundle = Bundle()
        // The presence of the extra picks the mode, and the !! requires that it holds a non-null
        // string.
        if (intent.hasExtra("language")) {
            langauge = intent?.getStringExtra("language")!!.lowercase()
            // setLanguage runs before attachView and onInit below, so it comes ahead of the
            // presenter's initialisation.
            presenter.get().setLanguage(langauge!!)
            languageChange = true
            eventBundle.putString("reason", "language_change")
        } else {
            eventBundle.putString("reason", "firmwareupdate")
        }

        // Logged on every onCreate, so a recreated activity logs the event again.
        FirebaseAnalytics.getInstance(this).logEvent("show_firmware_update", eventBundle)

        // The view and lifecycle are attached before onInit, so callbacks triggered during init
        // already have a view to reach.
        presenter.get().attachView(this, lifecycle)
        presenter.get().onInit()

        setUpToolbar()
        // The fade transition is begun before the two status views are hidden, because
        // beginDelayedTransition captures the current state and animates only changes made after
        // it.
        cvUpdate.setSingleOnClickListener {
            presenter.get().startUpdate(languageChange)
            startDfuAnimation()
            val fade = Fade()
            fade.duration = 200
            TransitionManager.beginDelayedTransition(dfuContent, fade)
            tvFirmwareStatusButton.visibility = View.GONE
            tvFirmwareStatusMessage.visibility = View.GONE
        }
        // Closing the low-battery panel hides it and asks the presenter to run its pre-checks
        // again.
        btCloseAlert.setSingleOnClickListener {
            presenter.get().preChecks()
            batteryLowUI.visibility = View.GONE
        }
        menu_settings.visibility = View.VISIBLE
        menu_settings.setSingleOnClickListener {
            presenter.get().showSettings(this)
        }
        // resetUi branches on languageChange, so the flag must already be set, as it is above.
        resetUi()

        menu_settings.visibility = View.GONE

        tvBatteryLevel.text = getString(R.string.requirements)
        tvBatteryMinimum.text =
                getString(R.string.both_earbuds_must_be_at_least_50_charged_to_start_the_firmware_update_signal_strength_must_also_be_high_so_keep_your_phone_next_to_your_earbuds)
        if (!languageChange) {
            // When the current language can't be resolved, let the user pick one first
            var noSupport = true
            // Any exception while resolving the current language counts as unsupported; for
            // example, with three languages an index of 3 or -1 throws and the picker is shown.
            try {
                presenter.get().setLanguage(presenter.get().getActualLanguages()[presenter.get().getCurrentLanguageIndex()])
                noSupport = false
            } catch (e: Exception) {
                noSupport = true
            }
            if (noSupport) {
                languageList.visibility = View.VISIBLE
                // Rows show the names from getLanguages(), while a tap is mapped back through
                // getActualLanguages(), so the two arrays must list languages in the same order.
                val arrayList = ArrayList<String>()
                for (item in presenter.get().getLanguages().asList()) {
                    arrayList.add(item)
                }
                val adapter = LanguageAdapter(this@DfuActivity)
                adapter.setList(arrayList, presenter.get().getCurrentLanguageIndex())
                adapter.setOnclickListener(View.OnClickListener {
                    // The clicked row's tag must be an Int index into getActualLanguages(); any
                    // other tag throws ClassCastException.
                    val id = it.tag as Int
                    presenter.get().setLanguage(presenter.get().getActualLanguages()[id])
                    cvUpdate.visibility = View.VISIBLE
                    languageList.visibility = View.GONE
                })
                languageListRecycler.layoutManager = LinearLayoutManager(
                        this,
                        RecyclerView.VERTICAL,
                        false
                )
                languageListRecycler.adapter = adapter
                // The update button stays hidden until a language is picked; the click handler
                // above shows it again.
                cvUpdate.visibility = View.GONE
            }
        }
    }

    /**
     * The title depends on languageChange, so this must run after onCreate sets the flag; the back
     * arrow calls onBackPressed and is blocked the same way while an update runs.
     */
    private fun setUpToolbar() {
        icon.visibility = View.GONE
        toolbar_title.visibility = View.VISIBLE
        toolbar_title.setTextColor(
                ContextCompat.getColor(
                        this@DfuActivity,
                        R.color.colorTitle
                )
        )
        toolbar_title.text =
                getString(if (languageChange) R.string.language_update else R.string.firmware_update)
        // The !! requires the ic_back drawable to resolve.
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_back)!!
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorTitle))
        toolbar.navigationIcon = drawable
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun isLanguageChange(): Boolean {
        return languageChange
    }

    override fun onPresenterInit(audioDevice: Headset) {
        Timber.i("[onConnected] Audio Device: $audioDevice")
    }

    override fun showPermissionDialog(type: Int) {
    }

    override fun showLanguageSelection() {
    }

    override fun permissionDialogActionClick(type: Int) {

    }

    override fun checkRequiredPermissions(): Boolean {
        return false
    }

    override fun permissionEnabled() {

    }

    override fun onDestroy() {
        presenter.get().onDestroy()
        super.onDestroy()
    }

    /**
     * Back, from the hardware key or the toolbar arrow, is ignored while the presenter reports an
     * update running.
     */
    override fun onBackPressed() {
        if (!presenter.get().isRunning()) {
            super.onBackPressed()
        }
    }

    override fun onDisconnected() {
        finish()
    }

    /**
     * The toast is skipped when a callback arrives while the activity is finishing or already
     * destroyed.
     */
    override fun onFirmwareNotSupported() {
        if (!isFinishing && !isDestroyed) {
            Toast.makeText(
                    this,
                    "VERY OLD FIRMWARE.\nUpdate protocol not supported",
                    Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Shows a different reconnect message for each mode.
     */
    override fun onFirmwareReconnecting() {
        if (languageChange) {
            tvStatus.text = getString(R.string.reconnecting_after_language_update)
        } else {
            tvStatus.text = getString(R.string.reconnecting_after_firmware_update)
        }
    }

    /**
     * Reached from the presenter through onGotoMain and from the error sheet's OK button;
     * finishing here means this screen is not shown again on return.
     */
    fun gotoStartScreen(){
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Pauses the looping animation and shows a sheet with a red accent (#C43140) whose OK button
     * returns to the start screen.
     */
    override fun onFirmwareError() {
        lottieView.pauseAnimation()
        val cancelledColor = "#C43140"
        val textColor = Color.parseColor(cancelledColor)
        BottomSheetDialog.newInstance(textColor).apply {
            setTitle(this@DfuActivity.getString(R.string.update_interrupted))
            setTitleTextColor(getColor(R.color.colorWhite))
            setProgressVisibility(View.GONE)
            setBodyTextColor(getColor(R.color.colorWhite))
            setPositiveTextColor(ContextCompat.getColor(this@DfuActivity, R.color.colorWhite))
            setPositiveStrokenTint(ContextCompat.getColor(this@DfuActivity, R.color.colorWhite))
            setNegativeBackgroundTint(ContextCompat.getColor(this@DfuActivity, R.color.transparent))
            setNegativeStrokeTint(ContextCompat.getColor(this@DfuActivity, R.color.transparent))
            setBody(this@DfuActivity.getString(R.string.update_interrupted_msg))
            setPositiveText(this@DfuActivity.getString(R.string.ok))
            setPositiveClickListener(object : BottomSheetDialog.OnPositiveListener {
                override fun onOk(view: View) {
                    gotoStartScreen()
                }
            })
        }.also {
            // A failure to show, such as the fragment manager refusing after state is saved, only
            // prints the stack trace, and no sheet appears.
            try {
                it.show(supportFragmentManager, "retry")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onFirmwareFailedToReconnect() {
        finish()
    }

    override fun language(): String? {
        return langauge
    }

    /**
     * progress is a fraction; for example 0.456 becomes Math.round(45.6) = 46 and shows "46%"; the
     * label is made visible on the first report.
     */
    override fun onTotalUpdatePercent(progress: Float) {
        if (textProgress.visibility != View.VISIBLE) {
            textProgress.visibility = View.VISIBLE
        }
        textProgress.text =
                ("${Math.round(progress * 100)}%")
    }

    override fun onFirmwareUpdateStart() {
        tvFirmwareStatusButton.visibility = View.GONE
        tvFirmwareStatusMessage.visibility = View.GONE
        cvUpdate.visibility = View.GONE
        tvStatus.text = getString(R.string.transferring)
        // Dims the case image from full to 32% opacity over 200 ms; fillAfter keeps it dim until
        // another animation replaces this one.
        val animation = AlphaAnimation(
                1f,
                0.32f
        )
        animation.duration = 200
        animation.fillAfter = true
        ivCase.startAnimation(animation)
    }

    override fun onFirmwareUpdateEnd() {
        if (languageChange) {
            tvStatus.text = getString(R.string.prompt_language_successfully_updated)
        } else {
            firmwareUpdateSuccess()
            // The span starts at the length of the success message, so only the newline and the
            // version line are drawn in taupe gray; with a 30-character message it covers from
            // index 30 to the end.
            val boldLength: Int = getString(R.string.firmware_updated_successfully).length
            val firmwareversion = presenter.get().getFirmwareVersion()
            // The version format string is lowercased before formatting, so its placeholder must
            // stay valid in lower case, as %s does.
            val firmwareVersionText =
                    getString(R.string.firmware_updated_successfully) + "\n" + String.format(getString(R.string.version).lowercase(), firmwareversion)
            val spanText = SpannableString(firmwareVersionText)
            spanText.setSpan(
                    ForegroundColorSpan(getColor(R.color.colorTaupeGray)),
                    boldLength,
                    firmwareVersionText.length,
                    0
            )
            tvStatus.text = spanText

            val bundle = Bundle()
            bundle.putString("version", firmwareversion)
            FirebaseAnalytics.getInstance(this).logEvent("firmware_update", bundle)
        }
        textProgress.visibility = View.GONE
        // alpha is reset to full before the fade from 0.2 to 1, so the case ends fully visible.
        ivCase.alpha = 1f
        cvUpdate.visibility = View.GONE
        cvClose.visibility = View.VISIBLE
        // Close only finishes this activity and does not route through gotoStartScreen.
        cvClose.setSingleOnClickListener {
            finish()
        }
        val animation = AlphaAnimation(
                0.2f,
                1f
        )
        animation.duration = 200
        animation.fillAfter = true
        ivCase.startAnimation(animation)
        // Lets the looping animation finish its current cycle and then plays the end animation.
        stopDfuAnimation()
    }

    override fun onSignalLow() {
        if (!isFinishing && !isDestroyed) {
            Toast.makeText(this, "signal low", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Shows both earbud levels and disables the update button; the button is enabled again by
     * onFirmwareLoadingEnd.
     */
    override fun onBatteryLow(leftBat: Int, rightBat: Int) {
        if (!isFinishing && !isDestroyed) {
            batteryLowUI.visibility = View.VISIBLE
            tvLeftBatteryPercentage.text = leftBat.toString() + "%"
            tvRightBatteryPercentage.text = rightBat.toString() + "%"
            cvUpdate.isEnabled = false
        }
    }

    /**
     * Paired with onFirmwareLoadingStart, which disables the same button while loading.
     */
    override fun onFirmwareLoadingEnd() {
        cvUpdate.isClickable = true
        cvUpdate.isEnabled = true
    }

    override fun onConnectError() {
    }

    override fun onFirmwareLoadingStart() {
        cvUpdate.isClickable = false
        cvUpdate.isEnabled = false
    }

    override fun onConnected(headsets: Pair<Headset, Headset>) {
    }

    override fun onResume() {
        super.onResume()
        presenter.get().onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.get().onPause()
    }

    /**
     * The 1-to-1 alpha animation with zero duration and fillAfter replaces any dimming animation
     * left on ivCase, forcing it fully opaque.
     */
    fun resetUi() {
        if (languageChange) {
            initlanguageUpdate()
        } else {
            initNormalFirmwareUpdate()
        }
        val caseAnimation = AlphaAnimation(
                1f,
                1f
        )
        caseAnimation.duration = 0
        caseAnimation.fillAfter = true
        ivCase.startAnimation(caseAnimation)

    }

    /**
     * When looping, setting repeatCount to 0 lets the current cycle end; onAnimationEnd removes
     * all listeners so it runs once and then switches to the end animation.
     */
    private fun stopDfuAnimation() {
        if (lottieView.isAnimating) {
            lottieView.repeatCount = 0
            lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    lottieView.removeAllAnimatorListeners()
                    settlingDfuAnimation()
                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    Timber.e("onAnimationStart")
                }

            })
        } else {
            // When nothing is playing, it switches to the end animation at once.
            lottieView.repeatCount = 0
            settlingDfuAnimation()
        }
    }

    /**
     * The composition loads asynchronously from assets; once it is delivered it loops indefinitely
     * with software rendering.
     */
    private fun startDfuAnimation() {
        val lottieListener: LottieListener<LottieComposition> = object :
                LottieListener<LottieComposition> {
            override fun onResult(composition: LottieComposition) {
                lottieView.setComposition(composition)
                lottieView.repeatCount = LottieDrawable.INFINITE
                lottieView.setRenderMode(RenderMode.SOFTWARE)
                lottieView.playAnimation()
            }

        }
        LottieCompositionFactory.fromAsset(this, "lottieStart.json").addListener(lottieListener)
    }

    /**
     * Stops the current animation, then loads lottieEnd.json and plays it; it runs once, because
     * repeatCount was set to 0 in stopDfuAnimation.
     */
    private fun settlingDfuAnimation() {
        if (lottieView != null) {
            lottieView.pauseAnimation()
            lottieView.cancelAnimation()
            val lottieListener: LottieListener<LottieComposition> =
                    object : LottieListener<LottieComposition> {
                        override fun onResult(composition: LottieComposition) {
                            lottieView.setComposition(composition)
                            lottieView.setRenderMode(RenderMode.SOFTWARE)
                            lottieView.playAnimation()
                        }

                    }
            LottieCompositionFactory.fromAsset(this, "lottieEnd.json").addListener(lottieListener)
        }
    }

    /**
     * Language-mode setup; the fade begins first so the text and visibility changes below are
     * animated.
     */
    private fun initlanguageUpdate() {
        val fade = Fade()
        fade.duration = 200
        TransitionManager.beginDelayedTransition(dfuContent, fade)
        textProgress.text = ""
        cvUpdate.text = getString(R.string.apply_new_language)
        cvUpdate.visibility = View.VISIBLE
        tvStatus.text = ""
        tvFirmwareStatusButton.visibility = View.VISIBLE
        tvFirmwareStatusMessage.visibility = View.VISIBLE
        tvFirmwareStatusMessage.text =
                getString(R.string.leave_your_earbuds_in_their_case_for_the_duration_of_the_update_do_not_close_the_lid)
    }

    /**
     * Firmware-mode setup; it matches the language setup apart from the button text and the reset
     * of the case image's alpha.
     */
    private fun initNormalFirmwareUpdate() {
        val fade = Fade()
        fade.duration = 200
        TransitionManager.beginDelayedTransition(dfuContent, fade)
        textProgress.text = ""
        cvUpdate.text = getString(R.string.update_firmware)
        cvUpdate.visibility = View.VISIBLE

        tvFirmwareStatusButton.visibility = View.VISIBLE
        tvFirmwareStatusMessage.visibility = View.VISIBLE
        tvFirmwareStatusMessage.text =
                getString(R.string.leave_your_earbuds_in_their_case_for_the_duration_of_the_update_do_not_close_the_lid)
        tvStatus.text = ""
        ivCase.alpha = 1f
    }


}
