/*
 * Integer codes for the master, slave and no-connection roles.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class MasterSlave(val value: Int) {
    MASTER(0x00),
    SLAVE(0x01),
    NO_CONNECTION(0x02)
}
