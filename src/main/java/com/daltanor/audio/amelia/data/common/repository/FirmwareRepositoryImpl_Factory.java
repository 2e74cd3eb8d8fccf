/*
 * Dagger factory that builds FirmwareRepositoryImpl from three providers: an Android Context, a
 * DeviceInteractor and a HeadsetRepository. The constructor and create only store the providers.
 * They are resolved inside get(), so each dependency is looked up when an instance is requested,
 * not when the factory is built.
 */
package com.daltanor.audio.amelia.data.common.repository;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirmwareRepositoryImpl_Factory implements Factory<FirmwareRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceInteractor> interactorProvider;

  private final Provider<HeadsetRepository> repositoryProvider;

  public FirmwareRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<DeviceInteractor> interactorProvider,
      Provider<HeadsetRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.interactorProvider = interactorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FirmwareRepositoryImpl get() {
    // Resolves all three providers on every call and passes them in the order newInstance expects:
    // context, interactor, repository.
    return newInstance(contextProvider.get(), interactorProvider.get(), repositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the public constructor; it returns a new factory each time.
   */
  public static FirmwareRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<DeviceInteractor> interactorProvider,
      Provider<HeadsetRepository> repositoryProvider) {
    return new FirmwareRepositoryImpl_Factory(contextProvider, interactorProvider, repositoryProvider);
  }

  /**
   * Constructs the repository directly from ready objects, without going through any provider.
   */
  public static FirmwareRepositoryImpl newInstance(Context context, DeviceInteractor interactor,
      HeadsetRepository repository) {
    return new FirmwareRepositoryImpl(context, interactor, repository);
  }
}
