/*
 * Tracks the MasterSlave value of the left and right sides, and both stay NO_CONNECTION until set.
 */
package com.daltanor.audio.amelia.presentation.model

import com.daltanor.audio.amelia.data.common.constant.MasterSlave

data class DeviceState(
    var left: MasterSlave = MasterSlave.NO_CONNECTION,
    var right: MasterSlave = MasterSlave.NO_CONNECTION
)
