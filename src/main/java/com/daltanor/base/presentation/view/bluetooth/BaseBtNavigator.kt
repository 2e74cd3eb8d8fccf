/*
 * Navigation actions for Bluetooth screens: opening location settings and showing or hiding the
 * permission dialog, which needs a theme, type, click listener and fragment manager.
 */
package com.daltanor.base.presentation.view.bluetooth

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.daltanor.base.presentation.view.bluetooth.dialog.BtPermissionDialogFragment

interface BaseBtNavigator {
    fun showLocationSettings(context: Context)
    fun showPermissionDialog(appTheme: Int, type: Int, listener: BtPermissionDialogFragment.BtPermissionDialogFragmentListener, supportFragmentManager: FragmentManager)
    fun hidePermissionDialog()
}
