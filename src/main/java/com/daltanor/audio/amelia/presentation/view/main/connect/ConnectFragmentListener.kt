/*
 * Callbacks the connect screen uses to hand scanning, cancelling and navigation to its host.
 * ConnectFragment calls cancel, disableUIForScan, scanOrReconnect and showBluetoothScreen.
 */
package com.daltanor.audio.amelia.presentation.view.main.connect

import com.daltanor.base.presentation.view.BaseFragment

interface ConnectFragmentListener : BaseFragment.BaseFragmentListener {
    fun cancel()
    fun scan()
    fun reconnect()
    fun isFirstTimeCheck(): Boolean
    fun hasBeenConnectedToHighVersion(): Boolean
    fun scanOrReconnect()
    fun disableUIForScan()
    fun gotoSettingsScreen()
    fun firstlaunchSaveStartScannning()
    fun showBluetoothScreen()
}
