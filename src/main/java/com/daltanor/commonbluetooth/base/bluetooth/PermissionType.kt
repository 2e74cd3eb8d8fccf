/*
 * Enumerates three requirement kinds: Bluetooth, GPS permission and location being enabled.
 */
package com.daltanor.commonbluetooth.base.bluetooth

enum class PermissionType {
    BLUETOOTH, GPS_PERMISSION, LOCATION_ENABLED
}
