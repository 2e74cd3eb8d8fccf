/*
 * Runs one blocking BLE scan with an empty model filter, maps each result to a Headset and drops
 * those the mapper returns null for, then relabels one variant before returning the list. The scan
 * window grows with each call on the same instance. stopScanImmediatetly cancels whatever the
 * scanner still has pending.
 */
package com.daltanor.audio.amelia.data.bluetooth.repository

import android.content.Context
import com.daltanor.audio.amelia.data.bluetooth.BtDeviceMapper
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.commonbluetooth.base.ble.BleNotEnabledException
import com.daltanor.commonbluetooth.base.ble.BleNotSupportedException
import com.daltanor.commonbluetooth.base.ble.DeviceModelFilter
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner
import javax.inject.Inject

class BleScannerRepositoryImpl @Inject constructor(
    private val context: Context,
    private val razerBleAdapterRepo: RazerBleAdapterRepo,
    private val razerBleScanner: RazerBleScanner,
    private val mapper: BtDeviceMapper
) : BleScannerRepository {

    var scanTime: Long = 1000

    @Throws(BleNotEnabledException::class, BleNotSupportedException::class)
    override fun scan(): List<Headset> {
        var earPhones: List<Headset> =
            razerBleScanner.getSynchronizedResult(scanTime, DeviceModelFilter.Builder().build())
                .mapNotNull {
                    mapper.toEarPhone(it)
                }
        earPhones.forEach {
            // A category 7, product 1 headset with a 10-byte scan payload is reported as product 3
            try {
                if(it.productCategory == 0x07.toByte() && it.productId == 0x01.toByte() && it.scanPayload.size == 10)
                {
                    it.productId = 0x03
                }
            } catch (e: Exception) {
            }
        }

        // The window widens by a second per call and stops growing at six seconds. For example,
        // successive calls scan for 1000, 2000, 3000, 4000, 5000 and 6000 ms, and then 6000 ms
        // every time after that.
        if (scanTime < 6000) scanTime += 1000
        return earPhones
    }

    override fun stopScanImmediatetly() {
        razerBleScanner.cancelPendingOperations()
    }
}
