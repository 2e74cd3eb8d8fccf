package com.daltanor.common.util

/**
 * Input is contravariant and output covariant, so Function<Any, String> fits Function<String,
 * Any>.
 */
interface Function<in I, out O> {
    fun apply(input: I): O
}
