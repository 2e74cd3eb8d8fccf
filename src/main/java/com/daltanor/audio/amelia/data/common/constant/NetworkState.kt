/*
 * A two-valued flag for whether the network is connected.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class NetworkState {
    CONNECTED,
    DISCONNECTED
}
