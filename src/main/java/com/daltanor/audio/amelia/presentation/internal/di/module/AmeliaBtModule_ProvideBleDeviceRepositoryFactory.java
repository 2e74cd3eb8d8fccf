/*
 * Supplies RazerBleAdapterRepo to the dependency graph. get() resolves a Context and three UUIDs
 * (service, write characteristic, notify characteristic) from their providers and passes them to
 * AmeliaBtModule.provideBleDeviceRepository. This factory keeps no cached result, so every get()
 * resolves the providers and calls the module method again. A null from the module becomes a
 * NullPointerException instead of reaching injected code.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

import javax.inject.Provider;

public final class AmeliaBtModule_ProvideBleDeviceRepositoryFactory implements Factory<RazerBleAdapterRepo> {
  private final AmeliaBtModule module;

  private final Provider<Context> contextProvider;

  private final Provider<UUID> serviceUuidProvider;

  private final Provider<UUID> chWriteUuidProvider;

  private final Provider<UUID> chNotifyUuidProvider;

  /**
   * Stores only the providers; no dependency is created until get() runs.
   */
  public AmeliaBtModule_ProvideBleDeviceRepositoryFactory(AmeliaBtModule module,
      Provider<Context> contextProvider, Provider<UUID> serviceUuidProvider,
      Provider<UUID> chWriteUuidProvider, Provider<UUID> chNotifyUuidProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceUuidProvider = serviceUuidProvider;
    this.chWriteUuidProvider = chWriteUuidProvider;
    this.chNotifyUuidProvider = chNotifyUuidProvider;
  }

  @Override
  public RazerBleAdapterRepo get() {
    // The argument order is service, write, notify. All three are UUIDs, so swapping any two would
    // still compile and would pass the wrong identifiers.
    return provideBleDeviceRepository(module, contextProvider.get(), serviceUuidProvider.get(), chWriteUuidProvider.get(), chNotifyUuidProvider.get());
  }

  /**
   * Static entry point that wires the module instance and the four providers into a new factory.
   */
  public static AmeliaBtModule_ProvideBleDeviceRepositoryFactory create(AmeliaBtModule module,
      Provider<Context> contextProvider, Provider<UUID> serviceUuidProvider,
      Provider<UUID> chWriteUuidProvider, Provider<UUID> chNotifyUuidProvider) {
    return new AmeliaBtModule_ProvideBleDeviceRepositoryFactory(module, contextProvider, serviceUuidProvider, chWriteUuidProvider, chNotifyUuidProvider);
  }

  public static RazerBleAdapterRepo provideBleDeviceRepository(AmeliaBtModule instance,
      Context context, UUID serviceUuid, UUID chWriteUuid, UUID chNotifyUuid) {
    return Preconditions.checkNotNull(instance.provideBleDeviceRepository(context, serviceUuid, chWriteUuid, chNotifyUuid), "Cannot return null from a non-@Nullable @Provides method");
  }
}
