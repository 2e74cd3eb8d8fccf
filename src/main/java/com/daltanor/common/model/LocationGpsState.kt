/*
 * Whether location or GPS is on: enabled or disabled.
 */
package com.daltanor.common.model

enum class LocationGpsState {
    ENABLED,
    DISABLED
}
