/*
 * Entry screen that either closes at once when the launcher reopens an app whose task already
 * exists, or attaches itself to its presenter and asks it, on every resume, whether to go home or
 * to a forced migration screen. The presenter answers through the SplashActivityView callbacks.
 * Each navigation callback starts the next activity and finishes this one, so the splash screen
 * does not stay on the back stack. Pausing cancels the pending check, and the next resume starts a
 * new one.
 */
package com.daltanor.audio.amelia.presentation.view.splash

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.FlavoredCustomization
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.tallavik.android.ui.activity.ActivityForceUpdateV2
import javax.inject.Inject

class SplashActivity : BaseActivity(), SplashActivityView {
    override val layoutId = R.layout.activity_splash

    /**
     * dagger.Lazy defers resolving the presenter until the first get(), which comes after the
     * early-finish check, and returns the same instance on later calls.
     */
    @Inject
    lateinit var presenter: dagger.Lazy<SplashActivityPresenter>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val statusBarColor = ContextCompat.getColor(this, R.color.colorAccent)
        window.statusBarColor = statusBarColor
        // CHECK IF APP IS FIRST LAUNCHER OR NOT
        if (!isTaskRoot
            && intent != null
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action.equals(Intent.ACTION_MAIN, ignoreCase = false)) {
            // A launcher intent reaching an instance that is not the task root means the app's
            // task is already running. Finishing lets that task come forward, and returning here
            // skips attachView.
            finish()
            return
        }
        presenter.get().attachView(this, lifecycle)
    }

    override fun onResume() {
        super.onResume()
        presenter.get().showHome()
    }

    override fun onPause() {
        // The presenter's running check is cancelled before super.onPause(), and onResume launches
        // a fresh one.
        presenter.get().onPause()
        super.onPause()
    }

    // region PERMISSIONS

    override fun checkRequiredPermissions(): Boolean {
        return false
    }
    // endregion


    override fun onConnected(headsets: Pair<Headset, Headset>) {}
    override fun onConnectError() {}
    override fun onDisconnected() {}


    override fun showPermissionDialog(type: Int) {
    }
    override fun permissionDialogActionClick(type: Int) {
    }
    override fun permissionEnabled() {
    }


    override fun showHome() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    override fun showSkinSelector() {
        val builder = android.app.AlertDialog.Builder(this@SplashActivity)
        builder.setTitle("this is For Testing only")
        builder.setItems(resources.getStringArray(R.array.device_names),
                { dialog, which ->
                    PreferenceManager.getDefaultSharedPreferences(this@SplashActivity).edit()
                            .putInt("skin_id", which)
                            .commit()
                    FlavoredCustomization.skinLauncher(which, this@SplashActivity)
                    finish()
                })
        // Because the dialog is not cancelable, the only way out is to pick an item.
        builder.setCancelable(false)
        builder.show()
    }


    override fun showAppMigration(appMarketUrl: String, appDirectUrl: String) {
        startActivity(ActivityForceUpdateV2.createIntent(
                this, getString(R.string.app_name), appMarketUrl, appDirectUrl))
        finish()
    }
}
