/*
 * Contract a Bluetooth activity implements for permission prompts, connection results and location
 * or GPS changes, and to hand out itself as an AppCompatActivity.
 */
package com.daltanor.base.presentation.view.bluetooth

import androidx.appcompat.app.AppCompatActivity
import com.daltanor.common.model.LocationGpsState

interface BaseBtActivityView {
    fun getActivityContext(): AppCompatActivity
    fun onPermissionEnabled()
    fun onShowPermissionDialog(type: Int)
    fun onConnected()
    fun onDisconnected()
    fun onConnectError()
    fun onLocationGpsStateChanged(state: LocationGpsState)
}
