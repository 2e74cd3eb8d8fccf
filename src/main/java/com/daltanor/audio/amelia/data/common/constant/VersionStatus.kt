/*
 * Marks a version as not latest with -1, or as latest with 0.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class VersionStatus(val value: Int) {
    NOT_LATEST(-1),
    LATEST(0)
}
