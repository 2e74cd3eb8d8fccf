/*
 * Singleton navigator that keeps at most one permission dialog alive: the first show creates,
 * wires and displays it, later shows only update its type, and hiding dismisses it and forgets it
 * so the next show builds a fresh one.
 */
package com.daltanor.base.presentation.view.bluetooth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.daltanor.base.presentation.view.bluetooth.dialog.BtPermissionDialogFragment
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class BaseBtNavigatorImpl @Inject constructor(

) : BaseBtNavigator {
    /**
     * Non-null from a show until the next hide; while it is set, new appTheme and listener
     * arguments are ignored.
     */
    private var permissionDialogFragment: BtPermissionDialogFragment? = null
    // Open location settings activity
    override fun showLocationSettings(context: Context) {
        context.startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun showPermissionDialog(appTheme: Int, type: Int, listener: BtPermissionDialogFragment.BtPermissionDialogFragmentListener, supportFragmentManager: FragmentManager) {
            if (permissionDialogFragment == null) {
                permissionDialogFragment = BtPermissionDialogFragment.newInstance(appTheme, type)
                permissionDialogFragment?.setClickListener(listener)
                permissionDialogFragment?.showNow(supportFragmentManager, BtPermissionDialogFragment::class.java.name)
            } else {
                permissionDialogFragment?.setType(type)
            }
    }

    override fun hidePermissionDialog() {
        permissionDialogFragment?.let {
            // Allowing state loss keeps the dismissal from failing after the host has saved its
            // state.
            it.dismissAllowingStateLoss()
            permissionDialogFragment = null
        }
    }

}
