/*
 * Network reachability as one of two states: connected or disconnected.
 */
package com.daltanor.common.model

enum class NetworkState {
    CONNECTED,
    DISCONNECTED
}
