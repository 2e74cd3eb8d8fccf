/*
 * Supplies FirmwareRepostory by resolving a Context, a DeviceInteractor and a HeadsetRepository,
 * then passing them to AmeliaDbModule.provideFirmwareRepository. Each get() resolves all three
 * providers and calls the module again, since this class stores no instance. A null from the
 * module throws NullPointerException with the non-@Nullable message, so consumers never receive
 * null.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmeliaDbModule_ProvideFirmwareRepositoryFactory implements Factory<FirmwareRepostory> {
  private final AmeliaDbModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<HeadsetRepository> headRepoProvider;

  /**
   * Only providers are kept, so the interactor and headset repository are not created until get()
   * is called.
   */
  public AmeliaDbModule_ProvideFirmwareRepositoryFactory(AmeliaDbModule module,
      Provider<Context> contextProvider, Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> headRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.headRepoProvider = headRepoProvider;
  }

  @Override
  public FirmwareRepostory get() {
    // Resolves context, then interactor, then headset repository, in the order the module method
    // declares its parameters.
    return provideFirmwareRepository(module, contextProvider.get(), deviceInteractorProvider.get(), headRepoProvider.get());
  }

  /**
   * Static wiring point taking the module and its three providers.
   */
  public static AmeliaDbModule_ProvideFirmwareRepositoryFactory create(AmeliaDbModule module,
      Provider<Context> contextProvider, Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> headRepoProvider) {
    return new AmeliaDbModule_ProvideFirmwareRepositoryFactory(module, contextProvider, deviceInteractorProvider, headRepoProvider);
  }

  /**
   * Usable with already resolved dependencies; it enforces that the module never returns null.
   */
  public static FirmwareRepostory provideFirmwareRepository(AmeliaDbModule instance, Context context,
      DeviceInteractor deviceInteractor, HeadsetRepository headRepo) {
    return Preconditions.checkNotNull(instance.provideFirmwareRepository(context, deviceInteractor, headRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
