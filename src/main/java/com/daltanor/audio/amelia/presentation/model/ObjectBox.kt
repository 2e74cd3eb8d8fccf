package com.daltanor.audio.amelia.presentation.model

import android.content.Context
import io.objectbox.BoxStore

/**
 * The one BoxStore of the app, opened by AndroidApplication.onCreate before the graph is used.
 */
object ObjectBox {
    private lateinit var boxStore: BoxStore

    fun init(context: Context) {
        boxStore = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }

    @JvmStatic
    fun get(): BoxStore = boxStore
}
