/*
 * Presenter that reads, removes and saves shared Bluetooth device records through
 * SharedResourceUtil, using the given Context. Reads and removals run in the caller's thread or
 * coroutine and let exceptions reach the caller, while saving is launched in the background and
 * returns at once.
 */
package com.daltanor.commonbluetooth.base.bluetooth

import android.accounts.Account
import android.content.Context

import com.daltanor.commonbluetooth.base.BasePresenter
import com.daltanor.commonbluetooth.base.bluetooth.view.ShareBluetoothResourceView
import com.daltanor.commonbluetooth.base.model.RazerBluetoothDevice
import com.daltanor.commonbluetooth.base.model.SharedResourceUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The view goes to the superclass constructor, and the context is kept for every storage call.
 */
open class ShareBluetoothDevicesPresenter(val mContext: Context, view: ShareBluetoothResourceView):
    BasePresenter<ShareBluetoothResourceView>(view) {


    @Throws(Exception::class)
    suspend fun getCurrentSavedBluetoothDevices(): List<RazerBluetoothDevice> {
        return SharedResourceUtil.getList(mContext)
    }

    @Throws(Exception::class)
    private fun getAccountByAddress(address: String): Account? {
        return SharedResourceUtil.getAccountByAddress(mContext, address)
    }

    /**
     * Runs on the calling thread; any exception reaches the caller.
     */
    @Throws(Exception::class)
    fun removeByAddress(address: String) {
        SharedResourceUtil.removeByAddress(mContext, address)
    }

    fun saveBluetoothDevice(razerBluetoothDevice: RazerBluetoothDevice) {
        // Fire-and-forget on the Default dispatcher in GlobalScope, so the caller neither waits
        // for the save nor can cancel it.
        GlobalScope.launch(Dispatchers.Default) {
            try {
                SharedResourceUtil.saveBluetoothDevice(mContext, razerBluetoothDevice)
            } catch (e: Exception) {

            }
        }
    }

}
