/*
 * Collects string keys, BLE UUIDs, the earphone name and the expected firmware version in one
 * object.
 */
package com.daltanor.audio.amelia.data.common.constant

object Constant {
    const val KEY_URL = "KEY_URL"
    const val KEY_TITLE = "KEY_TITLE"
    const val KEY_IS_FIRST_SCAN = "KEY_IS_FIRST_SCAN"
    const val KEY_DISCONNECTED = "KEY_DISCONNECTED"
    const val KEY_BLE_CH_WRITE_UUID = "KEY_BLE_CHARACTERISTIC_UUID"
    const val KEY_BLE_CH_NOTIFY_UUID = "KEY_BLE_CH_NOTIFY_UUID"
    const val KEY_BLE_SERVICE_UUID = "KEY_BLE_SERVICE_UUID"

    const val BLE_T1_SCAN_UUID = "0000fd65-0000-1000-8000-00805f9b34fb"
    const val BLE_T1_SERVICE_UUID = "416d656c-2d52-617a-6572-424c4501f40a"
    const val BLE_CH_WRITE_UUID = "416d0000-2d52-617A-6572-424c4501f40a"
    const val BLE_CH_NOTIFY_UUID = "416d0001-2d52-617a-6572-424c4501f40a"
    /**
     * Holds the same UUID string as BLE_T1_SERVICE_UUID.
     */
    const val BLE_T2_SERVICE_UUID = "416d656c-2d52-617a-6572-424c4501f40a"

    const val EARPHONE_NAME = "Amelia"

    val FIRMWARE_VERSION_BYTES = byteArrayOf(0x01, 0x00, 0x00, 0x1E)

    val FIRMWARE_VERSION = "${FIRMWARE_VERSION_BYTES[0]}.${FIRMWARE_VERSION_BYTES[1]}.${FIRMWARE_VERSION_BYTES[2]}.${FIRMWARE_VERSION_BYTES[3]}"
}
