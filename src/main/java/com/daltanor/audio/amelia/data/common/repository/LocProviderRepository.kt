/*
 * Location contract with a start and stop lifecycle, one-shot permission and provider checks, and
 * a broadcast stream of GPS state changes.
 */
package com.daltanor.audio.amelia.data.common.repository

import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import kotlinx.coroutines.channels.BroadcastChannel

interface LocProviderRepository {
    fun onCreate()

    fun onDestroy()

    fun isLocationPermissionGranted(): Boolean

    fun isLocationProviderEnabled(): Boolean

    fun gpsProviderState(): BroadcastChannel<GpsProviderState>
}
