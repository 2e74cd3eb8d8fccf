package com.daltanor.audio.amelia.presentation.view.main.connect

import android.bluetooth.BluetoothAdapter

/**
 * True only when the default Bluetooth adapter reports being enabled.
 */
fun checkBluetooth(): Boolean {
    val adapter = BluetoothAdapter.getDefaultAdapter()
    return adapter.isEnabled
}
