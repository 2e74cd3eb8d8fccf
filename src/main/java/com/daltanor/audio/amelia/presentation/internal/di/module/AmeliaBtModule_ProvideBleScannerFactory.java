/*
 * Supplies RazerBleScanner by resolving a Context and the service UUID, then calling
 * AmeliaBtModule.provideBleScanner with them. Nothing is cached here, so each get() calls the
 * module again. A null result throws NullPointerException with the non-@Nullable message.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import android.content.Context;

import com.daltanor.commonbluetooth.base.ble.RazerBleScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

import javax.inject.Provider;

public final class AmeliaBtModule_ProvideBleScannerFactory implements Factory<RazerBleScanner> {
  private final AmeliaBtModule module;

  private final Provider<Context> contextProvider;

  private final Provider<UUID> serviceUuidProvider;

  /**
   * Keeps the module and providers; the context and UUID are resolved only when get() runs.
   */
  public AmeliaBtModule_ProvideBleScannerFactory(AmeliaBtModule module,
      Provider<Context> contextProvider, Provider<UUID> serviceUuidProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceUuidProvider = serviceUuidProvider;
  }

  @Override
  public RazerBleScanner get() {
    // Resolves the context before the UUID. The two arguments have different types, so their order
    // is checked at compile time.
    return provideBleScanner(module, contextProvider.get(), serviceUuidProvider.get());
  }

  public static AmeliaBtModule_ProvideBleScannerFactory create(AmeliaBtModule module,
      Provider<Context> contextProvider, Provider<UUID> serviceUuidProvider) {
    return new AmeliaBtModule_ProvideBleScannerFactory(module, contextProvider, serviceUuidProvider);
  }

  /**
   * Works on values that are already resolved, and rejects a null scanner from the module.
   */
  public static RazerBleScanner provideBleScanner(AmeliaBtModule instance, Context context,
      UUID serviceUuid) {
    return Preconditions.checkNotNull(instance.provideBleScanner(context, serviceUuid), "Cannot return null from a non-@Nullable @Provides method");
  }
}
