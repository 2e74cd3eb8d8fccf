/*
 * Tells whether the device has a usable link by asking the system ConnectivityManager about the
 * active network; as a singleton it keeps no state, so each call reads the live state again.
 */
package com.daltanor.base.data.cloud.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkStateManager @Inject constructor(private val context: Context) {
    fun isConnected(): Boolean {
        var result = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetwork?.let {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(it)
            networkCapabilities?.let {
                // Only cellular and Wi-Fi count: no active network, missing capabilities, or
                // another transport such as Ethernet all leave result false.
                result = when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    else -> false
                }
            }
        }

        return result
    }
}
