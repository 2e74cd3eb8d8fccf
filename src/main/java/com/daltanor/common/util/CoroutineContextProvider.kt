package com.daltanor.common.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * Open, so subclasses can substitute other contexts for main and io.
 */
open class CoroutineContextProvider {
    /**
     * Dispatcher for UI thread, use to update UI.
     */
    open val main: CoroutineContext by lazy { Dispatchers.Main }

    /**
     * Dispatcher for IO tasks, use to perform IO tasks.
     */
    open val io: CoroutineContext by lazy { Dispatchers.IO }
}
