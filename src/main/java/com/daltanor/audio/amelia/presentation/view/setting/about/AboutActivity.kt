/*
 * Shows the About screen: the app version from package info, underlined terms, privacy and
 * open-source links opened through the presenter, and partner branding switched on by presenter
 * callbacks. onCreate attaches this view and the activity lifecycle to the lazily built presenter,
 * then calls checkPartner. The presenter answers through isBapeParter, isPokemonAP or
 * isNintendoPartner. Icon taps are counted, and the first tap posts a delayed runnable on the
 * main-thread handler. onPause clears both the count and that runnable, and onDisconnected closes
 * the activity.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener
import dagger.Lazy
import kotlinx.android.synthetic.main.activity_about.*
import javax.inject.Inject

class AboutActivity: BaseActivity(), AboutActivityView {

    override val layoutId = R.layout.activity_about

    /**
     * Dagger Lazy builds the presenter on the first get() and returns that same instance on every
     * later get().
     */
    @Inject
    lateinit var presenter: Lazy<AboutActivityPresenter>

    /**
     * Counts icon taps since the last onPause; only the step from 0 to 1 posts the timeout.
     */
    var tapsCount = 0
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    var uiHandler = Handler(Looper.getMainLooper())
    var timeoutRunnable = Runnable { }

    var correctTroll = 0


    /**
     * removeCallbacks matches by Runnable identity, so timeoutRunnable must not be reassigned
     * between the post and this removal, or the pending post survives the pause.
     */
    override fun onPause() {
        super.onPause()
        tapsCount = 0
        uiHandler.removeCallbacks(timeoutRunnable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before checkPartner below, because the partner results come back through this
        // view.
        presenter.get().attachView(this, lifecycle)
        setupActionBar()
        setupInfo()

        // The first tap on the icon schedules the timeout runnable
        ivIcon.setOnClickListener {
            // Pre-increment: the first tap takes tapsCount from 0 to 1 and posts the runnable with
            // a 4000 ms delay. Taps 2, 3 and later only increment the count.
            if (++tapsCount == 1) {
                uiHandler.postDelayed(timeoutRunnable, 4000)
            }
        }
        presenter.get().checkPartner()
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
            // The version resource is a format pattern that takes versionName. If getPackageInfo
            // throws, the trace is printed, tvVersion keeps its layout text and the link setup
            // below still runs.
            tvVersion.text = String.format(getString(R.string.version), pInfo.versionName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // OR-ing in the underline flag keeps the view's existing paint flags.
        tvTerms.paintFlags = tvTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvTerms.setSingleOnClickListener {
            // The title and URL travel under KEY_TITLE and KEY_URL in the Bundle given to
            // showWebPage.
            val bundle = Bundle().apply {
                putString("KEY_TITLE", getString(R.string.cux_terms_of_service))
                putString("KEY_URL", "https://www.company.example/legal/services-and-software-terms-of-use-mobile")
            }
            presenter.get().showWebPage(this, bundle)

        }

        tvPrivacy.paintFlags = tvPrivacy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvPrivacy.setSingleOnClickListener {
            val bundle = Bundle().apply {
                putString("KEY_TITLE", getString(R.string.cux_privacy_policy))
                putString("KEY_URL", "https://www.company.example/legal/customer-privacy-policy-mobile")
            }
            presenter.get().showWebPage(this, bundle)
        }

        tvOpenSource.paintFlags = tvOpenSource.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvOpenSource.setSingleOnClickListener {
            presenter.get().showOpenSource(this)
        }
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

    /**
     * The partner callbacks only reveal or hide views, and nothing in this class reverses them.
     */
    override fun isBapeParter() {
        tvBape.visibility = View.VISIBLE
    }

    /**
     * Swaps the title text for Pokemon branding by hiding tvTitle, replacing the icon image and
     * showing pokemonAP.
     */
    override fun isPokemonAP() {
        tvTitle.visibility = View.GONE
        ivIcon.setImageResource(R.drawable.ic_pokemon_settings);
        pokemonAP.visibility = View.VISIBLE
    }

    override fun isNintendoPartner() {
        nintendotext.visibility = View.VISIBLE
    }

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
