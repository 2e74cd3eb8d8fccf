/*
 * Declares the firmware contract: version lookup, OTA update data with an optional cache, separate
 * start calls for update and install, and progress pushed through conflated channels.
 */
package com.daltanor.audio.amelia.data

import com.daltanor.audio.amelia.presentation.model.FwOtaUpdate

import kotlinx.coroutines.channels.ConflatedBroadcastChannel

interface FwRepository {

    val otaUpdate: ConflatedBroadcastChannel<FwOtaUpdate>
    val otaUpdatePercent: ConflatedBroadcastChannel<Int>

    suspend fun getVersion(): String
    suspend fun getOtaUpdate(useCache: Boolean = false): FwOtaUpdate

    suspend fun isFwVersionLatest(): Boolean

    suspend fun startOtaUpdate()
    suspend fun startOtaInstall()
}
