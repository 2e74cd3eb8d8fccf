/*
 * Inline wrappers run a block, print any caught Exception's stack trace, then differ in what they
 * return on failure: Unit, null, a value from a caller-supplied handler, or the same exception
 * rethrown; the WithFinally variants also run a cleanup block whether or not the block fails. Only
 * Exception is caught, so other Throwables, including the exception classes in this package, pass
 * straight through.
 */
package com.daltanor.common.extensions

/**
 * Returns the block's value, or Unit from printStackTrace when it throws, hence the Any? type.
 */
inline fun <T> justTry(tryBlock: () -> T): Any? {
    return try {
        tryBlock.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

inline fun <T> justTryWithFinally(
    tryBlock: () -> T,
    finallyBlock: () -> Unit
): Any? {
    return try {
        tryBlock.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        finallyBlock.invoke()
    }
}

inline fun <T : Any?> tryOrNull(tryBlock: () -> T?): T? {
    return try {
        tryBlock.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

inline fun <T : Any?> tryOrNullWithFinally(
    tryBlock: () -> T?,
    finallyBlock: () -> Unit
): T? {
    return try {
        tryBlock.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    } finally {
        finallyBlock.invoke()
    }
}

inline fun <T: Any?> tryOrCatch(tryBlock: () -> T, catchBlock: (exception: Exception) -> T?): T? {
    return try {
        tryBlock.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
        catchBlock.invoke(e)
    }
}

inline fun <T: Any?> tryOrCatchWithFinally(
    tryBlock: () -> T,
    catchBlock: (exception: Exception) -> T?,
    finallyBlock: () -> Unit
): T? {
    return try {
        tryBlock.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
        catchBlock.invoke(e)
    } finally {
        finallyBlock.invoke()
    }
}


inline fun <T: Any?> tryOrThrow(tryBlock: () -> T): T {
    return try {
        tryBlock.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    }
}
