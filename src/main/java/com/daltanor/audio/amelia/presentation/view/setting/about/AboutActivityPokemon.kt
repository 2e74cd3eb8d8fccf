/*
 * Shows a Pokemon-layout About screen with the version text, and hands the terms, privacy and
 * open-source views to LoginUtils.setUpTermsAndCondition instead of wiring their clicks itself.
 * onCreate attaches the lazily built presenter with the activity lifecycle but does not call
 * checkPartner, and this class's partner callbacks have empty bodies. Icon taps post a delayed
 * runnable on the first tap, and onPause clears the count and that runnable. onDisconnected closes
 * the activity.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.tallavik.android.ui.utils.LoginUtils
import dagger.Lazy
import kotlinx.android.synthetic.main.activity_about_pokemon.*
import javax.inject.Inject

class AboutActivityPokemon: BaseActivity(), AboutActivityView {

    /**
     * Setting it only takes effect before onCreate reads it.
     */
    override var layoutId = R.layout.activity_about_pokemon

    /**
     * Dagger Lazy builds the presenter on the first get() and returns that same instance on every
     * later get().
     */
    @Inject
    lateinit var presenter: Lazy<AboutActivityPresenterPokemon>

    var tapsCount = 0
    var uiHandler = Handler(Looper.getMainLooper())
    var timeoutRunnable = Runnable { }

    var correctTroll = 0


    /**
     * The same Runnable instance must be removed here as was posted; otherwise a pending timeout
     * outlives the pause.
     */
    override fun onPause() {
        super.onPause()
        tapsCount = 0
        uiHandler.removeCallbacks(timeoutRunnable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.get().attachView(this, lifecycle)
        setupActionBar()
        setupInfo()

        // The first tap on the icon schedules the timeout runnable
        ivIcon.setOnClickListener {
            // The first tap takes tapsCount from 0 to 1 and posts the runnable 4000 ms later.
            // Later taps only increment the count.
            if (++tapsCount == 1) {
                uiHandler.postDelayed(timeoutRunnable, 4000)
            }
        }
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeActionContentDescription(R.string.back)
        supportActionBar?.title = getString(R.string.about)
    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    private fun setupInfo() {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            // versionName fills the format pattern. If getPackageInfo throws, the trace is printed
            // and the link setup below still runs.
            tvVersion.text = String.format(getString(R.string.version), pInfo.versionName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // getColor returns a packed ARGB int, and toHexString writes it alpha first. For example,
        // 0xFF1A2B3C becomes "#ff1a2b3c". Leading zero digits are dropped, so a color with zero
        // alpha yields fewer than eight digits.
        LoginUtils.setUpTermsAndCondition(
            this,
            tvTerms,
            tvPrivacy,
            tvOpenSource,
            "#${Integer.toHexString(getColor(R.color.colorDarkJungleGreen))}",
            "",
            true
        )
    }


    /**
     * The home item finishes the activity directly and consumes the event; every other item goes
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDisconnected() {
        finish()
    }

    override fun isBapeParter() { }

    override fun isPokemonAP() {  }

    override fun isNintendoPartner() {  }

    override fun permissionEnabled() {

    }

    override fun showPermissionDialog(type: Int) {
    }

    override fun permissionDialogActionClick(type: Int) {
    }

    override fun checkRequiredPermissions(): Boolean = false

    override fun onConnected(headsets: Pair<Headset, Headset>) {

    }

    override fun onConnectError() {

    }
}
