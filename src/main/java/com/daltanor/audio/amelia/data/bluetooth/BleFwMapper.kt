/*
 * Decodes firmware-update payloads from the headset. formatVersion turns four bytes into a dotted
 * version string. toFwOtaUpdate reads an eight-byte status payload for a status, an offset and a
 * version, and reuses formatVersion for the version.
 */
package com.daltanor.audio.amelia.data.bluetooth

import com.daltanor.audio.amelia.data.common.constant.FwOtaStatus
import com.daltanor.audio.amelia.presentation.model.FwOtaUpdate
import com.daltanor.common.extensions.toInt

import java.nio.ByteBuffer

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BleFwMapper @Inject constructor() {
    fun formatVersion(data: ByteArray?): String {
        // Bytes print as unsigned values, so 0xFF shows as 255. Fewer than four bytes gives an
        // empty string.
        return if (data != null && data.size >= 4) {
            data.copyOfRange(0, 4).joinToString(".") { (it.toInt() and 0xFF).toString() }
        } else {
            ""
        }
    }

    fun toFwOtaUpdate(data: ByteArray?): FwOtaUpdate {
        val fwOtaUpdate = FwOtaUpdate()
        // Null or fewer than eight bytes returns the default FwOtaUpdate.
        return if (data != null && data.size >= 8) {
            // Each status value is cut to a byte before the comparison; an unmatched byte throws
            // NoSuchElementException.
            fwOtaUpdate.otaStatus = FwOtaStatus.values().first { it.value.toByte() == data[0] }
            val offset = ByteBuffer.allocate(4)
                .put(data[4])
                .put(data[5])
                .put(data[6])
                .put(data[7])
            val progress = ByteBuffer.allocate(3)
                .put(data[1])
                .put(data[2])
                .put(data[3]).array()
            val reqOffset = offset.array()
            val fwVer = this.formatVersion(reqOffset.reversedArray())
            fwOtaUpdate.fwVersion = fwVer
            // Bytes 1 to 3 go through the toInt extension and are widened to Long for offset.
            fwOtaUpdate.offset = progress.toInt().toLong()
            fwOtaUpdate
        } else {
            fwOtaUpdate
        }
    }
}
