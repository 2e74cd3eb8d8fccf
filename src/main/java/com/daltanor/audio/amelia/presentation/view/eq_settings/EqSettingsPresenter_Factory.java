/*
 * Produces EqSettingsPresenter objects for Dagger from four providers: the device interactor, the
 * BLE adapter repository, the headset repository and the EqView that the presenter reports to.
 * Each get() resolves all four and passes them to newInstance, which calls the constructor with
 * the same argument order.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EqSettingsPresenter_Factory implements Factory<EqSettingsPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  /**
   * The view arrives through the graph like any other dependency, so an EqView binding must be
   * available wherever this factory is created.
   */
  private final Provider<EqView> viewProvider;

  public EqSettingsPresenter_Factory(Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider, Provider<EqView> viewProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public EqSettingsPresenter get() {
    // No instance is kept between calls, so every get() builds a new presenter from freshly
    // requested dependencies.
    return newInstance(deviceInteractorProvider.get(), razerBleAdapterRepoProvider.get(), headsetRepositoryProvider.get(), viewProvider.get());
  }

  public static EqSettingsPresenter_Factory create(
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider, Provider<EqView> viewProvider) {
    return new EqSettingsPresenter_Factory(deviceInteractorProvider, razerBleAdapterRepoProvider, headsetRepositoryProvider, viewProvider);
  }

  public static EqSettingsPresenter newInstance(DeviceInteractor deviceInteractor,
      RazerBleAdapterRepo razerBleAdapterRepo, HeadsetRepository headsetRepository,
      EqView view) {
    return new EqSettingsPresenter(deviceInteractor, razerBleAdapterRepo, headsetRepository, view);
  }
}
