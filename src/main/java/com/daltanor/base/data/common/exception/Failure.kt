/*
 * Sealed set of failure kinds for network, server and Bluetooth cases, extending Exception so they
 * can be thrown; ServerError carries a code that defaults to 0.
 */
package com.daltanor.base.data.common.exception

sealed class Failure(message: String? = null) : Exception(message) {
    class NetworkConnection : Failure()
    class ServerError(val errorCode: Int = 0) : Failure()
    /** * Bluetooth Error. */
    class ConnectionFailed : Failure()
    class BluetoothDisabled : Failure()
}
