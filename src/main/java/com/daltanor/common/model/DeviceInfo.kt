/*
 * Device record whose identity is its address alone: equality and hashing ignore the name, and
 * createDeviceInfo sets both fields in one step.
 */
package com.daltanor.common.model

open class DeviceInfo {
    var name: String = ""
    /**
     * Must be set before toString, equals or hashCode, or lateinit access throws.
     */
    lateinit var address: String

    override fun toString(): String {
        return "DeviceInfo{" +
                ", name='" + name + '\''.toString() +
                ", address='" + address + '\''.toString() +
                '}'.toString()
    }

    override fun equals(other: Any?) = (this === other) || (other != null && javaClass == other.javaClass && this.address == (other as DeviceInfo).address)

    override fun hashCode() = address.hashCode()

    companion object {
        fun createDeviceInfo(name: String, address: String): DeviceInfo {
            return DeviceInfo().apply {
                this.name = name
                this.address = address
            }
        }
    }
}
