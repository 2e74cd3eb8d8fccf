/*
 * Tracks OTA status, a version string and a Long offset, starting at NOT_STARTED, "0" and 0.
 */
package com.daltanor.audio.amelia.presentation.model

import com.daltanor.audio.amelia.data.common.constant.FwOtaStatus

data class FwOtaUpdate(
    var otaStatus: FwOtaStatus = FwOtaStatus.NOT_STARTED,
    var fwVersion: String = "0",
    var offset: Long = 0L
)
