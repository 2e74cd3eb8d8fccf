/*
 * Base for the app's activities: it keeps usage counters in the default shared preferences and
 * decides when to show the Play in-app review prompt. It also resolves the activity theme through
 * a flavor-specific skin hook. Permission, Bluetooth and GPS callbacks are routed into abstract
 * permission hooks that subclasses implement. onCreate must run before any preference method,
 * because it initializes sharedPref. A paused flag, set by onPause and cleared by onResume,
 * suppresses permission dialogs while the activity is not in the foreground.
 */
package com.daltanor.audio.amelia.presentation.view.common.activity

import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import com.daltanor.audio.amelia.presentation.view.FlavoredCustomization
import com.daltanor.audio.amelia.presentation.view.common.dialog.PermissionDialogFragment
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter

import dagger.Lazy

import javax.inject.Inject

abstract class BaseActivity : com.daltanor.base.presentation.view.BaseActivity(), BaseActivityView, PermissionDialogFragment.PermissionDialogFragmentListener {

    private var isAppOnBackground = false
    lateinit var sharedPref: SharedPreferences
    var firabaseAnalytics: FirebaseAnalytics? = null
    /**
     * Resolved only on the first get() inside checkIfCanAskForRating, where its isConnected value
     * gates the review prompt.
     */
    @Inject lateinit var msettingsPresenter: Lazy<SettingActivityPresenter>

    /**
     * Clearing beenAsked lets the prompt show again, though the 24-hour gap since lastAsked is
     * still enforced.
     */
    fun firmwareUpdateSuccess() { sharedPref.edit().putBoolean("beenAsked", false).commit() }
    /**
     * Each counter commits synchronously, and a missing key counts from 0, so the first call
     * stores 1.
     */
    fun useFeature() { val count = sharedPref.getInt("featureUseCount", 0) + 1; sharedPref.edit().putInt("featureUseCount", count).commit() }
    fun launchIncrement() { val count = sharedPref.getInt("launchCount", 0) + 1; sharedPref.edit().putInt("launchCount", count).commit() }

    /**
     * True only when beenAsked is false and more than 86,400,000 ms (24 hours) have passed since
     * lastAsked; a never-stored lastAsked defaults to 0, so the time test passes on first use.
     */
    private fun neverBeenAskedRecentlyOrRecentFirmwareUpdate() =
            !sharedPref.getBoolean("beenAsked", false) &&
                    (System.currentTimeMillis() - sharedPref.getLong("lastAsked", 0L) > 1000 * 60 * 60 * 24)

    /**
     * Prompts for a Play review only when the user has not rated, both counters are at least 2,
     * the check above holds and the settings presenter reports a connection. Every failure,
     * synchronous or inside the callbacks, is swallowed, so the caller never sees an exception.
     */
    fun checkIfCanAskForRating() {
        try {
            val featureUseCount = sharedPref.getInt("featureUseCount", 0)
            val launchCount = sharedPref.getInt("launchCount", 0)
            val rated = sharedPref.getBoolean("hasRated", false)
            val beenAskedRecentlyOrRecentFirmwareUpdate = neverBeenAskedRecentlyOrRecentFirmwareUpdate()
            val isConnected = msettingsPresenter.get().isConnected
            Log.e("review_audio", "rated:" + rated + " launchCount:" + launchCount + " featureUseCount:" + featureUseCount + " been askedrecnetyl:" + beenAskedRecentlyOrRecentFirmwareUpdate + " conneted:" + isConnected)
            if (!rated && featureUseCount > 1 && launchCount > 1 && neverBeenAskedRecentlyOrRecentFirmwareUpdate() && isConnected) {

                // requestReviewFlow is asynchronous, so the review UI is launched only from its
                // completion callback once a ReviewInfo is available.
                val manager: ReviewManager = ReviewManagerFactory.create(this)
                val requestFlow = manager.requestReviewFlow()
                requestFlow.addOnCompleteListener { request ->
                    try {
                        if (request.isSuccessful) {
                            Log.e("review_audio", "request.isSuccessful")
                            val reviewInfo: ReviewInfo = request.result
                            val flow = manager.launchReviewFlow(this, reviewInfo)
                            flow.addOnSuccessListener {
                                Log.e("review_audio", "flow.OnSuccessListener")
                            }
                            // Completion fires after both success and failure, so beenAsked and
                            // lastAsked are stamped either way, which blocks further prompts until
                            // firmwareUpdateSuccess clears the flag.
                            flow.addOnCompleteListener {
                                Log.e("review_audio", "flow.addOnCompleteListener:beenAsked true")
                                sharedPref.edit().putBoolean("beenAsked", true).commit()
                                sharedPref.edit().putLong("lastAsked", System.currentTimeMillis()).commit()
                            }
                            flow.addOnFailureListener {
                                Log.e("review_audio", "flow.OnFailureListener" + it)
                                try {
                                    Log.e("review_audio", "flow.OnFailureListener" + it.toString())
                                } catch (e: Exception) {
                                }
                                println()
                            }
                            println("")
                        } else {
                            println("")
                            Log.e("review_audio", "request.notsuccessful")
                        }
                    } catch (throwable: Throwable) {
                        // the rating prompt is optional, so failures are ignored
                    }
                }

            }
        } catch (e: Throwable) {
            // the rating prompt is optional, so failures are ignored
        }

    }

    companion object {
        const val PERMISSION_LOCATION_REQUEST_CODE = 20

        const val INTENT_EXTRA_PARAM_BUNDLE = "com.daltanor.audio.amelia.INTENT_EXTRA_PARAM_BUNDLE"
    }

    /**
     * Looks up com.android.internal.R$style.Theme by reflection. The string is split into the
     * class "com.android.internal.R" (up to ".R." plus two characters), the inner type "style" and
     * the field "Theme" (after the last dot, where end index 34 is the string length). Any lookup
     * failure yields 0.
     */
    protected val themeId: Int get() {
        return try {
            val baseR = "com.android.internal.R.style.Theme".substring(0, "com.android.internal.R.style.Theme".indexOf(".R.") + 2)
            val nameIndex = "com.android.internal.R.style.Theme".lastIndexOf(".")
            val name = "com.android.internal.R.style.Theme".substring(nameIndex + 1, 34)
            var type = "com.android.internal.R.style.Theme".substring(0, nameIndex)
            type = type.substring(type.lastIndexOf(".") + 1, type.length)
            val rClass = Class.forName("$baseR\$$type")
            val field = rClass.getDeclaredField(name)
            field.getInt(null)
        } catch (throwable: Throwable) {
            0
        }

    }

    /**
     * Passes true to the skin hook only when this activity's manifest theme is AppTheme_Actionbar;
     * if the activity info lookup throws, the stack trace is printed and false is used.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        var actionBar = false
        try {
            val ai = packageManager.getActivityInfo(componentName, 0)
            if (ai.themeResource == R.style.AppTheme_Actionbar) {
                actionBar = true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return FlavoredCustomization.applySkinnableThemes(this, theme, actionBar)
    }

    /**
     * sharedPref is assigned before super.onCreate, so it is already set if superclass startup
     * code reaches the preference methods; reading it earlier throws because it is lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        firabaseAnalytics = FirebaseAnalytics.getInstance(this)
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        isAppOnBackground = false
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Set after super.onPause; while it is true, permission dialog requests are dropped rather
        // than deferred.
        isAppOnBackground = true
    }

    override fun onPermissionDialogFragmentActionClick(type: Int) {
        permissionDialogActionClick(type)
    }

    override fun onShowPermissionDialog(type: Int) {
        if (!isAppOnBackground) {
            showPermissionDialog(type)
        }
    }

    override fun onPermissionEnabled() {
        permissionEnabled()
    }

    /**
     * Both Bluetooth being off and any GPS provider change re-run the subclass permission check,
     * whose Boolean result is ignored here.
     */
    override fun onBLuetoothNotEnable() {
        checkRequiredPermissions()
    }

    override fun onGpsLocationStateChanged(state: GpsProviderState) {
        checkRequiredPermissions()
    }

    override fun getActivityContext(): AppCompatActivity {
        return this
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // The location request result re-runs the full permission check whatever grantResults
            // holds; other request codes go to the superclass.
            PERMISSION_LOCATION_REQUEST_CODE -> {
                checkRequiredPermissions()
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }


    /**
     * Subclasses supply the permission logic that the callbacks above delegate to.
     */
    abstract fun checkRequiredPermissions(): Boolean
    abstract fun permissionDialogActionClick(type: Int)
    abstract fun showPermissionDialog(type: Int)
    abstract fun permissionEnabled()
    override fun onSettingsClick() {

    }


}
