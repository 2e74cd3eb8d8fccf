/*
 * Callbacks a view implements to learn of pairing, connection and connect-failure changes on a
 * device.
 */
package com.daltanor.common.view.base

interface BaseDeviceView {
    fun onDevicePairChanged(isPaired: Boolean)
    fun onDeviceConnectionChanged(isConnected: Boolean)
    fun onDeviceConnectError()
}
