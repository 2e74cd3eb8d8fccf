/*
 * Sealed error hierarchy; no subclass passes a message, so callers match on the type alone.
 */
package com.daltanor.audio.amelia.data.common.exception

sealed class Failure(message: String? = null) : Exception(message) {
    class NetworkConnection : Failure()
    class ConnectionFailed : Failure()
    class BluetoothDisabled: Failure()
}
