/*
 * Listens for system location-provider broadcasts and republishes the GPS on or off state through
 * a conflated broadcast channel, alongside synchronous permission and provider checks. onCreate
 * registers the receiver. onDestroy unregisters it and closes the channel, so events flow only
 * between those two calls. Subscribers see no state until the first broadcast arrives.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.daltanor.audio.amelia.data.common.repository

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import javax.inject.Inject
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class LocRepositoryImpl @Inject constructor(
    private val context: Context
) : LocProviderRepository {

    /**
     * Conflated, so it keeps only the newest value: a late subscriber receives the last state, and
     * a slow one skips the changes in between.
     */
    private val gpsProviderState: BroadcastChannel<GpsProviderState> = ConflatedBroadcastChannel()

    private var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Matches the same action as the filter that onCreate registers.
                if (intent.action == "android.location.PROVIDERS_CHANGED") {
                    val locationManager =
                        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // Only GPS is checked here, whereas isLocationProviderEnabled also accepts the
                    // network provider.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        gpsProviderState.offer(GpsProviderState.DISABLED)
                    } else {
                        gpsProviderState.offer(GpsProviderState.ENABLED)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        context.registerReceiver(
            broadcastReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )
    }

    override fun onDestroy() {
        // Unregistering a receiver that was never registered throws, so onDestroy still completes
        // when onCreate was never called.
        try {
            context.unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }

        try {
            // Closing ends every subscriber's iteration, and this channel is never recreated.
            gpsProviderState.close()
        } catch (e: Exception) {
        }
    }

    /**
     * Any failure during the check is reported as not granted.
     */
    override fun isLocationPermissionGranted(): Boolean = try {
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    override fun isLocationProviderEnabled(): Boolean {
        try {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // True if either provider is on; for example, GPS off with network on still returns
            // true.
            return gpsEnabled || networkEnabled
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun gpsProviderState(): BroadcastChannel<GpsProviderState> = gpsProviderState
}
