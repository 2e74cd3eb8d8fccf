/*
 * Firmware file description whose equality and hash rest only on the size and version byte arrays,
 * compared by content.
 */
package com.daltanor.common.model

import java.io.File

data class FwFile(
    var fileName: String = "",
    var fileSize: Long = 0L,
    var fileSizeBytes: ByteArray = byteArrayOf(),
    var fwVersion: String = "0",
    var fwVersionBytes: ByteArray = byteArrayOf(),
    var file: File? = null
) {
    /**
     * fileName, fileSize, fwVersion and file are ignored, so two files with equal byte arrays
     * match even if their names differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FwFile

        if (!fileSizeBytes.contentEquals(other.fileSizeBytes)) return false
        if (!fwVersionBytes.contentEquals(other.fwVersionBytes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fileSizeBytes.contentHashCode()
        result = 31 * result + fwVersionBytes.contentHashCode()
        return result
    }
}
