/*
 * Base presenter for Bluetooth screens that turns permission dialog actions into the matching
 * system step through the navigator or the Bluetooth service, and declares the connection,
 * location and dialog callbacks that subclasses must handle. The Context passed to the constructor
 * is used for the Bluetooth system service, while calls that need an activity take it as a
 * parameter. Showing and hiding the permission dialog are delegated to the navigator.
 */
package com.daltanor.base.presentation.view.bluetooth

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.daltanor.base.R
import com.daltanor.base.presentation.view.bluetooth.dialog.BtPermissionDialogFragment
import com.daltanor.common.extensions.getFragment
import com.daltanor.common.model.ConnectionState
import com.daltanor.common.model.LocationGpsState
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.common.view.base.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseBtActivityPresenter<View : BaseBtActivityView>(
        private val context: Context
        , private val navigator: BaseBtNavigator
        , contextProvider: CoroutineContextProvider
) : BasePresenter<View>(contextProvider) {

    open fun init(bundle: Bundle? = null) {
        permissionListener()
    }

    private fun enableBluetooth() {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.enable()
    }

    /**
     * Needs an activity so the result reaches its onRequestPermissionsResult, where BaseBtActivity
     * matches request code 20.
     */
    private fun requestLocationPermission(context: AppCompatActivity) {
        ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), BaseBtActivity.PERMISSION_LOCATION_REQUEST_CODE)
    }

    /**
     * The cast fails unless the given context is an AppCompatActivity; the fragment is looked up
     * in R.id.container.
     */
    fun getCurrentFragment(context: Context): Fragment? {
        return (context as AppCompatActivity).getFragment(R.id.container)
    }

    fun lunchLocationSettings(context: Context) {
        navigator.showLocationSettings(context)
    }

    fun checkRequiredPermissions() {
    }

    /**
     * For example, type 2 asks for ACCESS_FINE_LOCATION with code 20, and BaseBtActivity then
     * reruns checkRequiredPermissions; types other than 1 to 3 do nothing.
     */
    fun permissionActionClick(context: AppCompatActivity, type: Int) {
        // 1: bluetooth off, 2: location permission missing, 3: location settings off
        when(type) {
            1 -> enableBluetooth()
            2 -> requestLocationPermission(context)
            3 -> lunchLocationSettings(context)
        }
    }

    abstract fun onConnectionStateChanged(state: ConnectionState)
    abstract fun onLocationGpsStateChanged(state: LocationGpsState)
    abstract fun onShowPermissionDialog(type: Int)
    abstract fun onPermissionEnabled()

    /**
     * The navigator keeps a single dialog, so repeated calls only change its type.
     */
    fun showPermissionDialog(appTheme: Int, type: Int, listener: BtPermissionDialogFragment.BtPermissionDialogFragmentListener, supportFragmentManager: FragmentManager) {
        navigator.showPermissionDialog(appTheme, type, listener, supportFragmentManager)
    }

    fun hidePermissionDialog() {
        navigator.hidePermissionDialog()
    }

    open fun onDestroy() {

    }

    /// Listeners

    private fun permissionListener() {
        launch(Dispatchers.Default) {

        }
        launch(Dispatchers.Default) {

        }
    }
}
