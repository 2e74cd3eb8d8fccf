/*
 * Carries a firmware file's name, size, version and optional File, with size and version also kept
 * as raw bytes.
 */
package com.daltanor.base.presentation.model

import java.io.File

data class FwFile(var fileName: String = ""
    ,var fileSize: Long = 0
    ,var fileSizeBytes: ByteArray = byteArrayOf()
    ,var fwVersion: String = "0"
    ,var fwVersionBytes: ByteArray = byteArrayOf()
    ,var file: File? = null
) {
    /**
     * Compares only fileSizeBytes and fwVersionBytes by content, so instances that differ only in
     * name, file or the plain size and version fields are equal.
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
