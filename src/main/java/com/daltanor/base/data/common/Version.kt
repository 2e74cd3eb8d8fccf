/*
 * Comparable dotted numeric version whose ordering and equality treat missing trailing parts as
 * zeros. The constructor rejects null and malformed text, so the methods can split and parse
 * without format checks.
 */
package com.daltanor.base.data.common

import javax.inject.Inject

class Version @Inject constructor(private val version: String?) : Comparable<Version> {

    init {
        require(version != null) { "Version can not be null" }
        // Accepts "1" and "2.10.3"; rejects "", "1.", ".1", "1..2" and "v1".
        require(version.matches(Regex("[0-9]+(\\.[0-9]+)*"))) { "Invalid version format" }
    }

    override fun compareTo(other: Version): Int {
        val thisParts = version?.split(".")
        val thatParts = other.version?.split(".")

        if (thisParts != null && thisParts.isNotEmpty() && thatParts != null && thatParts.isNotEmpty()) {
            for (i in 0 until maxOf(thisParts.size, thatParts.size)) {
                val thisPart = if (i < thisParts.size) {
                    thisParts[i].toInt()
                } else {
                    0
                }

                val thatPart = if (i < thatParts.size) {
                    thatParts[i].toInt()
                } else {
                    0
                }

                if (thisPart < thatPart) {
                    return -1
                }
                if (thisPart > thatPart) {
                    return 1
                }
            }
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (javaClass != other.javaClass) return false

        // Equality goes through compareTo, so "1.0" equals "1".
        return compareTo(other as Version) == 0
    }

    /**
     * Hashes the numeric parts without trailing zeros, matching equals.
     */
    override fun hashCode(): Int {
        return version?.split(".")?.map { it.toInt() }?.dropLastWhile { it == 0 }?.hashCode() ?: 0
    }
}
