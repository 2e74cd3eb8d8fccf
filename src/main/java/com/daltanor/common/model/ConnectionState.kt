/*
 * Connection phases, each with an Int code from -1 to 1.
 */
package com.daltanor.common.model

enum class ConnectionState(val value: Int) {
    CONNECTING(-1),
    CONNECTED(0),
    DISCONNECTED(1)
}
