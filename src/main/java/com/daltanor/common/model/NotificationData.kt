/*
 * Pairs a characteristic UUID with its payload, replacing the data-class array handling so
 * equality and hashing compare bytes by content.
 */
package com.daltanor.common.model

import com.daltanor.common.extensions.hexString
import java.util.UUID

/**
 * Passes the UUID of the characteristic and its data payload.
 */
data class NotificationData(val characteristicUUID: UUID, val data: ByteArray) {
    /**
     * Prints only the payload as hex; the UUID is omitted.
     */
    override fun toString(): String {
        return data.hexString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NotificationData

        if (characteristicUUID != other.characteristicUUID) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Hash mixes UUID and payload content, matching equals.
     */
    override fun hashCode(): Int {
        var result = characteristicUUID.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }
}
