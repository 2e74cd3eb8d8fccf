/*
 * Builds a BluetoothManager for the graph. get pulls a Context from the injected provider and
 * passes it, with the module, to the static provideBluetoothManager, which calls the module and
 * rejects a null result.
 */
package com.daltanor.audio.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonAppModule_ProvideBluetoothManagerFactory implements Factory<BluetoothManager> {
  private final CommonAppModule module;

  private final Provider<Context> contextProvider;

  public CommonAppModule_ProvideBluetoothManagerFactory(CommonAppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothManager get() {
    return provideBluetoothManager(module, contextProvider.get());
  }

  public static CommonAppModule_ProvideBluetoothManagerFactory create(CommonAppModule module,
      Provider<Context> contextProvider) {
    return new CommonAppModule_ProvideBluetoothManagerFactory(module, contextProvider);
  }

  public static BluetoothManager provideBluetoothManager(CommonAppModule instance,
      Context context) {
    // If the module returns null, checkNotNull throws NullPointerException here at injection time
    // instead of the manager failing later at first use.
    return Preconditions.checkNotNull(instance.provideBluetoothManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
