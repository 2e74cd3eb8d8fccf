/*
 * Holds an outcome: Success with non-null data, or Error with a Failure.
 */
package com.daltanor.audio.amelia.data.common

import com.daltanor.audio.amelia.data.common.exception.Failure

sealed class Result<out T> {
    class Success<T : Any>(val data: T) : Result<T>()
    class Error(val failure: Failure) : Result<Nothing>()
}
