/*
 * Fixed-message Throwable that the hex string helpers throw on empty input.
 */
package com.daltanor.common.extensions

class InvalidHexStringException : Throwable() {
    override val message: String?
        get() = "InvalidHexStringException"
}
