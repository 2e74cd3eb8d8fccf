/*
 * Contract for querying battery and firmware version and for starting a firmware update; every
 * operation suspends.
 */
package com.daltanor.audio.amelia.domain.interactor

import com.daltanor.audio.amelia.presentation.model.Battery
import com.daltanor.audio.amelia.presentation.model.FwOtaUpdate

interface DfuInteractor {

    suspend fun getBattery(): Battery?

    suspend fun startFwOtaUpdate()

    suspend fun getFwVersion(): String

    suspend fun isFwVersionLatest(): Boolean

    /**
     * useCache defaults to false, so a plain call does not request the cached result.
     */
    suspend fun getFwOtaUpdate(useCache: Boolean = false): FwOtaUpdate?

}
