/*
 * Dagger resolves these in dependency order: the Context returned by the application feeds the
 * BluetoothManager binding, and each @Singleton provider runs once for its scoped component, so
 * every injection point shares one instance.
 */
package com.daltanor.audio.di

import android.bluetooth.BluetoothManager
import android.content.Context
import com.daltanor.audio.AndroidApplication
import com.daltanor.common.util.CoroutineContextProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * App-wide bindings: the application Context, the system BluetoothManager and the coroutine
 * contexts.
 */
@Module
class CommonAppModule {

    @Provides
    @Singleton
    fun provideApplicationContext(application: AndroidApplication): Context = application.applicationContext

    /**
     * A null from getSystemService fails the non-null cast with an exception.
     */
    @Provides
    @Singleton
    fun provideBluetoothManager(context: Context): BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

    @Provides
    @Singleton
    fun provideCoroutineContext(): CoroutineContextProvider = CoroutineContextProvider()
}
