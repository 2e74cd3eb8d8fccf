/*
 * Opens the app's screens from one injected object. Most methods build an explicit Intent for an
 * activity class, copy any given Bundle into its extras and start it from the passed Context. The
 * fragment methods cast that Context to AppCompatActivity and swap a fragment into R.id.container.
 * The remap launch adds shared-element scene transitions built from views in the calling activity.
 * The permission dialog methods keep state across calls: a dialog shown once is reused by later
 * show calls until hidePermissionDialog clears it, and every shown dialog is recorded so the hide
 * call can dismiss any still visible.
 */
package com.daltanor.audio.amelia.presentation.view.common

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.daltanor.audio.R
import com.daltanor.common.extensions.replaceFragmentWithTransition
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.dialog.PermissionDialogFragment
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivity
import com.daltanor.audio.amelia.presentation.view.feedback.SkinnableFeedback
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.audio.amelia.presentation.view.main.device_selection.DeviceSelectionFragment
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivity
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatest
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivity
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivity
import com.daltanor.audio.amelia.presentation.view.setting.about.OpenSourceActivity
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivity
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivity
import com.daltanor.audio.amelia.presentation.view.web.WebActivity
import com.daltanor.common.extensions.replaceFragment

import kotlin.Pair

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NavigatorImpl @Inject constructor() : Navigator {

    /**
     * The dialog from the last successful show. While it is non-null, showPermissionDialog only
     * updates it instead of creating another. It is reset to null only by hidePermissionDialog or
     * when setStyle or show throws.
     */
    private var permissionDialogFragment: PermissionDialogFragment? = null
    /**
     * Holds every dialog that was shown without an exception. An entry leaves only when
     * hidePermissionDialog finds it visible and dismisses it, or finds it null or no longer added.
     */
    private val listOfDialogFragment = ArrayList<PermissionDialogFragment?>()

    override fun showMain(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        context.startActivity(intent, null)
    }

    override fun showSettings(context: Context) {
        val intent = Intent(context, SettingActivity::class.java)
        context.startActivity(intent, null)
    }

    override fun showVoicePLangSetting(context: Context) {
        val intent = Intent(context, VoicePLangActivity::class.java)
        context.startActivity(intent, null)
    }

    override fun showAncSetting(context: Context) {
        val intent = Intent(context, AncActivity::class.java)
        // An empty Bundle is put under this key, so the extra is present even though it carries no
        // values.
        intent.putExtra("com.daltanor.audio.amelia.INTENT_EXTRA_PARAM_BUNDLE", Bundle())
        context.startActivity(intent, null)
    }

    override fun showRemap(context: Context) {
        // The Context must be an AppCompatActivity; otherwise the cast throws ClassCastException.
        // The findViewById calls below search that activity's current layout.
        val activity = context as AppCompatActivity

        val intent = Intent(context, RemapActivityLatest::class.java)

        // Launch with shared element transitions for the content layout and the ear buds
        val pair = android.util.Pair.create<View, String>((context as AppCompatActivity).findViewById<ConstraintLayout>(R.id.clContentLayout), "shared_element_container")
        // The left ear bud view is always built into a pair. Its transition name is read from a
        // string resource rather than written inline.
        val pair2 = android.util.Pair.create<View, String>((context as AppCompatActivity).findViewById<AppCompatImageView>(R.id.ivLeftEarBird), context.getString(R.string.left_transition))
        // If the right ear bud view exists, three shared elements are passed: the content layout,
        // the left view and the right view. Otherwise only the left pair is used, and the content
        // layout pair is left out too.
        if ((context as AppCompatActivity).findViewById<AppCompatImageView>(R.id.ivRightEarBird) != null) {
            val pair3 = android.util.Pair.create<View, String>((context as AppCompatActivity).findViewById<AppCompatImageView>(R.id.ivRightEarBird), context.getString(R.string.right_transition))
            context.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(activity, pair, pair2, pair3).toBundle()
            )
        } else {
            context.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(activity, pair2).toBundle()
            )
        }
    }

    override fun showPair(context: Context) {
        val intent = Intent(context, PairedActivity::class.java)
        context.startActivity(intent, null)
    }

    override fun showOpenSource(context: Context) {
        val intent = Intent(context, OpenSourceActivity::class.java)
        context.startActivity(intent, null)
    }

    override fun showFeedback(context: Context, bundle: Bundle, theme: Resources.Theme) {
        val intent = Intent(context, SkinnableFeedback::class.java)
        // putExtras copies every key of the given bundle as a top-level extra, so the receiving
        // activity reads them directly from its intent.
        intent.putExtras(bundle)
        context.startActivity(intent, null)
    }

    override fun showAbout(context: Context, bundle: Bundle) {
        val intent = Intent(context, AboutActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent, null)
    }

    override fun showWebView(context: Context, bundle: Bundle) {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent, null)
    }

    override fun showLocationSettings(context: Context) {
        // An implicit intent with no component named, so the system chooses which settings screen
        // handles it.
        context.startActivity(Intent(ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun showLandingFragment(context: Context, headsets: Pair<Headset, Headset>) {
        // The ear bud views are looked up before the fragment is replaced, so they can be passed
        // to the transition helper. Either one is null when the current layout has no view with
        // that id.
        var ivLeftBird: AppCompatImageView? = null
        var ivRightBird: AppCompatImageView? = null
        (context as Activity).run {
            ivLeftBird = findViewById(R.id.ivLeftEarBird)
            ivRightBird = findViewById(R.id.ivRightEarBird)
        }
        (context as AppCompatActivity).replaceFragmentWithTransition(
            LandingFragment.newInstance(
                headsets
            ), R.id.container, false,
            ivLeftBird, ivRightBird
        )
    }

    override fun showDeviceSelection(context: Context, results: List<Pair<Headset, Headset>>) {
        val deviceSelectionFragment: DeviceSelectionFragment =
            DeviceSelectionFragment.newInstance(Bundle())
        // The headset pairs reach the fragment through this setter, not through its arguments
        // bundle, which stays empty.
        deviceSelectionFragment.setList(results)
        // The back stack entry is named "search" so it can be popped by name.
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state;
        // the change may then be lost if the activity is restored.
        val transaction = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
            .replace(R.id.container, deviceSelectionFragment).addToBackStack("search")
        transaction.commitAllowingStateLoss()
    }

    override fun showConnectFragmentFirstScan(context: Context) {
        val bundle = Bundle()
        // Only "first_scan" is set here. showConnectFragment sets the same key along with
        // "KEY_DISCONNECTED".
        bundle.putBoolean("first_scan", true)
        (context as AppCompatActivity).replaceFragment(
            ConnectFragment.newInstance(bundle), R.id.container
        )
    }

    override fun showConnectFragmentConnecting(context: Context) {
        val bundle = Bundle()
        bundle.putBoolean("connecting", true)
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry before the
        // connecting screen replaces the container. An exception from the pop, such as one raised
        // after state was saved, is printed, and the replace below still runs.
        try {
            (context as AppCompatActivity).getSupportFragmentManager()
                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (context as AppCompatActivity).replaceFragment(
            ConnectFragment.newInstance(bundle), R.id.container
        )
    }

    override fun showConnectFragmentFailure(context: Context) {

    }

    /**
     * This overload passes the language as the "language" extra. The overload below starts the
     * same activity with no extras.
     */
    override fun showDfu(context: Context, language: String) {
        context.startActivity(Intent(context, DfuActivity::class.java).apply {
            putExtra("language", language)
        })
    }

    override fun showDfu(context: Context) {
        context.startActivity(Intent(context, DfuActivity::class.java))
    }

    override fun showConnectFragment(context: Context, isDisconnected: Boolean, isFirstScan: Boolean) {
        (context as AppCompatActivity).replaceFragment(
            ConnectFragment.newInstance(Bundle().apply {
                // Both flags are always written, so the fragment gets false rather than a missing
                // key when either is off.
                putBoolean("KEY_DISCONNECTED", isDisconnected)
                putBoolean("first_scan", isFirstScan)
            }), R.id.container
        )
    }


    override fun showPermissionDialog(
        type: Int,
        listener: PermissionDialogFragment.PermissionDialogFragmentListener,
        supportFragmentManager: FragmentManager, resourceStye: Int
    ) {
        // A new dialog is made only when none is current, so a second call before
        // hidePermissionDialog never stacks a second dialog.
        if (permissionDialogFragment == null) {
            permissionDialogFragment = PermissionDialogFragment.getPermissionType(type)
            permissionDialogFragment?.setClickListener(listener)
            try {
                // The style is set before show, so it applies when the dialog is created.
                permissionDialogFragment?.setStyle(
                    DialogFragment.STYLE_NORMAL, resourceStye
                )
                permissionDialogFragment?.show(
                    supportFragmentManager,
                    PermissionDialogFragment::class.java.name
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the field is cleared so the next call tries again from scratch. The
                // failed instance is not added to the list.
                permissionDialogFragment = null
                return
            }
            // The dialog is recorded so hidePermissionDialog can still dismiss it later.
            listOfDialogFragment.add(permissionDialogFragment!!)
        } else {
            permissionDialogFragment?.setStyle(DialogFragment.STYLE_NORMAL, resourceStye)
            // This path changes the type of the existing dialog but does not attach the new
            // listener, so the listener from the first call stays in effect.
            permissionDialogFragment?.setType(type)
        }
    }

    override fun hidePermissionDialog() {
        // The current dialog is dismissed and cleared. It is still in the list, so the loop below
        // decides whether its entry is removed.
        if (permissionDialogFragment != null) {
            permissionDialogFragment?.dismissAllowingStateLoss()
            permissionDialogFragment = null
        }
        // Earlier instances still attached stay in this list, so any of them still visible are
        // dismissed as well, not just the current one.
        val iterator = listOfDialogFragment.iterator()
        // For each entry: a visible one is dismissed and removed; a null one or one no longer
        // added is removed; one that is added but not visible is kept for a later call.
        while (iterator.hasNext()) {
            val frag = iterator.next()
            if (frag != null && frag.isVisible()) {
                frag.dismissAllowingStateLoss()
                iterator.remove()
            } else if (frag == null || !frag.isAdded()) {
                iterator.remove()
            }
        }
    }
}
