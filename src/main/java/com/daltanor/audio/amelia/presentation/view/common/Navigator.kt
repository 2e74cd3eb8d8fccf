/*
 * Declares the calls the presentation layer uses to open screens and dialogs, leaving how each
 * destination is reached to the implementation. Most calls take a Context. The permission dialog
 * calls take a FragmentManager and listener or nothing at all, and some screens also receive a
 * Bundle, a Theme, a language or headsets.
 */
package com.daltanor.audio.amelia.presentation.view.common

import android.content.Context
import android.content.res.Resources
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.dialog.PermissionDialogFragment

interface Navigator {
    fun showMain(context: Context)
    fun showConnectFragment(context: Context, isDisconnected: Boolean, isLauching: Boolean)
    fun showConnectFragmentConnecting(context: Context)
    fun showConnectFragmentFirstScan(context: Context)
    fun showConnectFragmentFailure(context: Context)
    /**
     * Takes a list of headset pairs, whereas showLandingFragment takes a single pair.
     */
    fun showDeviceSelection(context: Context, results: List<Pair<Headset, Headset>>)
    /**
     * The landing screen always opens with a pair of headsets; the pair is never null.
     */
    fun showLandingFragment(context: Context, headsets: Pair<Headset, Headset>)
    fun showPair(context: Context)

    fun showSettings(context: Context)
    fun showOpenSource(context: Context)
    fun showLocationSettings(context: Context)
    fun showPermissionDialog(
        type: Int,
        listener: PermissionDialogFragment.PermissionDialogFragmentListener,
        supportFragmentManager: FragmentManager,
        resourceStye: Int
    )
    /**
     * Takes no argument naming a dialog, so it can only act on one the implementation tracks
     * itself.
     */
    fun hidePermissionDialog()
    fun showDfu(context: Context)
    /**
     * Same destination as the single-argument overload, with a language string added.
     */
    fun showDfu(context: Context, language: String)
    fun showAbout(context: Context, bundle: Bundle)
    fun showFeedback(context: Context, bundle: Bundle, theme: Resources.Theme)
    fun showAncSetting(context: Context)
    fun showVoicePLangSetting(context: Context)
    fun showRemap(context: Context)
    fun showWebView(context: Context, bundle: Bundle)
}
