/*
 * Base activity for Bluetooth screens that re-checks required permissions on resume, on location
 * or GPS state changes and after a location permission result, and shows a permission dialog only
 * while in the foreground. Subclasses supply the check, the dialog and the action handling, and
 * dialog clicks and view callbacks are forwarded to those abstract methods.
 */
package com.daltanor.base.presentation.view.bluetooth

import androidx.appcompat.app.AppCompatActivity
import com.daltanor.base.presentation.view.BaseActivity
import com.daltanor.base.presentation.view.bluetooth.dialog.BtPermissionDialogFragment
import com.daltanor.common.model.LocationGpsState

abstract class BaseBtActivity : BaseActivity()
    , BaseBtActivityView
    , BtPermissionDialogFragment.BtPermissionDialogFragmentListener {
    companion object {
        const val PERMISSION_LOCATION_REQUEST_CODE = 20
    }

    abstract fun checkRequiredPermissions()
    abstract fun permissionDialogActionClick(type: Int)
    abstract fun showPermissionDialog(type: Int)

    abstract fun permissionEnabled()

    // False between onResume and onPause; onShowPermissionDialog ignores requests while it is
    // true.
    private var isAppOnBackground: Boolean = false

    override fun onResume() {
        // Cleared before checkRequiredPermissions so that a dialog requested by that check is not
        // dropped.
        isAppOnBackground = false
        checkRequiredPermissions()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        isAppOnBackground = true
    }

    /**
     * Methods for BtPermissionDialogFragmentListener
     */
    override fun onPermissionDialogFragmentActionClick(type: Int) {
        permissionDialogActionClick(type)
    }

    /**
     * Methods for BaseBtActivityView
     */
    override fun onShowPermissionDialog(type: Int) {
        if (!isAppOnBackground) {
            showPermissionDialog(type)
        }
    }

    override fun onPermissionEnabled() {
        permissionEnabled()
    }

    override fun onLocationGpsStateChanged(state: LocationGpsState) {
        checkRequiredPermissions()
    }

    override fun getActivityContext(): AppCompatActivity {
        return (this as AppCompatActivity)
    }

    /**
     * Request permissions result
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode) {
            // Request code 20 comes from the presenter's location request; the check is simply
            // rerun instead of reading grantResults.
            PERMISSION_LOCATION_REQUEST_CODE -> {
                checkRequiredPermissions()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
