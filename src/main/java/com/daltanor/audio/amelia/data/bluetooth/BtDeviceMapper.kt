/*
 * Builds Headset models from scan results, single devices or sets of devices through one
 * injectable singleton; every path ends in Headset.createHeadset.
 */
package com.daltanor.audio.amelia.data.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult

import com.daltanor.audio.amelia.presentation.model.Headset

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class BtDeviceMapper @Inject constructor() {
    fun toEarPhone(result: ScanResult): Headset =
        Headset.createHeadset(result)

    fun toEarPhone(input: BluetoothDevice): Headset =
        Headset.createHeadset(input)

    /**
     * Follows the set's iteration order; an empty set yields an empty list.
     */
    fun toEarPhones(devices: Set<BluetoothDevice>): List<Headset> =
        devices.map { toEarPhone(it) }
}
