/*
 * Two-way outcome carrying either a success value or an error value; Nothing lets each case fit
 * any Result.
 */
package com.daltanor.base.data.common

sealed class Result<out ST : Any, out ET : Any> {
    class Success<out ST : Any>(val data: ST) : Result<ST, Nothing>()
    class Error<out ET : Any>(val data: ET) : Result<Nothing, ET>()
}
