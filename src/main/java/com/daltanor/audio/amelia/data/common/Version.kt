/*
 * Orders dotted numeric versions part by part and counts missing trailing parts as zero, so 1.2
 * equals 1.2.0. The init block accepts only digit groups joined by dots, so compareTo and hashCode
 * can call toInt on every part. equals defers to compareTo, and hashCode drops trailing zeros so
 * equal versions hash alike.
 */
package com.daltanor.audio.amelia.data.common

import javax.inject.Inject

class Version @Inject constructor(private val version: String?) : Comparable<Version>  {

    init {
        requireNotNull(version) { "Version can not be null" }
        require(version.matches("[0-9]+(\\.[0-9]+)*".toRegex())) { "Invalid version format" }
    }

    override operator fun compareTo(other: Version): Int {
        val thisParts = this.version?.split(".")
        val thatParts = other.version?.split(".")
        if (thisParts != null && thisParts.isNotEmpty() && thatParts != null && thatParts.isNotEmpty())
        {
            val length = maxOf(thisParts.size, thatParts.size)
            for (i in 0 until length) {
                val thisPart =
                    if (i < thisParts.size) thisParts[i].toInt() else 0
                val thatPart =
                    if (i < thatParts.size) thatParts[i].toInt() else 0
                // Parts compare as numbers, not text, so 1.10 against 1.9 compares 10 with 9 and
                // returns 1.
                if (thisPart < thatPart) return -1
                if (thisPart > thatPart) return 1
            }
            return 0
        }
        else return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (this.javaClass != other.javaClass) return false
        val that = other as Version

        return this.compareTo(that) == 0
    }

    override fun hashCode(): Int =
        (version?.split(".")?.map { it.toInt() }?.dropLastWhile { it == 0 } ?: emptyList<Int>()).hashCode()
}
