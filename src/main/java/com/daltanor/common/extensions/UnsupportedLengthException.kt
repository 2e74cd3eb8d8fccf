/*
 * Fixed-message Throwable; not an Exception, so the try helpers won't catch it.
 */
package com.daltanor.common.extensions

class UnsupportedLengthException : Throwable() {
    override val message: String?
        get() = "UnsupportedLengthException"
}
