/*
 * Callback contract through which an activity receives permission and location prompts, Bluetooth
 * and GPS state changes, and headset connection events carrying a pair of Headset objects.
 */
package com.daltanor.audio.amelia.presentation.view.common.activity

import androidx.appcompat.app.AppCompatActivity

import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import com.daltanor.audio.amelia.presentation.model.Headset

interface BaseActivityView {

    fun onShowPermissionDialog(type: Int)
    fun onPermissionEnabled()
    fun onBLuetoothNotEnable()
    fun onGpsLocationStateChanged(state: GpsProviderState)
    fun getActivityContext(): AppCompatActivity
    fun onConnectError()
    fun onConnected(headsets: Pair<Headset, Headset>)
    fun onDisconnected()

}
