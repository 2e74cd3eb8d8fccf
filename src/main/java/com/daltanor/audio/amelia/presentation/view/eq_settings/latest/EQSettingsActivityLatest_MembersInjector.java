/*
 * Fills the three injectable fields of an EQSettingsActivityLatest from Dagger providers supplied
 * at construction. injectMembers reads each provider once per call and passes the value to a
 * static setter that writes the activity field directly. Because of that, those fields cannot be
 * private. Each static setter can also be called on its own to set a single field.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings.latest;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EQSettingsActivityLatest_MembersInjector implements MembersInjector<EQSettingsActivityLatest> {
  private final Provider<DeviceInteractor> deviceIntIteratorProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> adapterRepoProvider;

  public EQSettingsActivityLatest_MembersInjector(
      Provider<DeviceInteractor> deviceIntIteratorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<RazerBleAdapterRepo> adapterRepoProvider) {
    this.deviceIntIteratorProvider = deviceIntIteratorProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
    this.adapterRepoProvider = adapterRepoProvider;
  }

  /**
   * Static factory that only delegates to the constructor; no provider is read until injectMembers
   * runs.
   */
  public static MembersInjector<EQSettingsActivityLatest> create(
      Provider<DeviceInteractor> deviceIntIteratorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<RazerBleAdapterRepo> adapterRepoProvider) {
    return new EQSettingsActivityLatest_MembersInjector(deviceIntIteratorProvider, headsetRepositoryProvider, adapterRepoProvider);
  }

  @Override
  public void injectMembers(EQSettingsActivityLatest instance) {
    // Each call asks the providers again, so whether the activity gets a shared or a new instance
    // depends on how each provider is scoped.
    injectDeviceIntIterator(instance, deviceIntIteratorProvider.get());
    injectHeadsetRepository(instance, headsetRepositoryProvider.get());
    injectAdapterRepo(instance, adapterRepoProvider.get());
  }

  public static void injectDeviceIntIterator(EQSettingsActivityLatest instance,
      DeviceInteractor deviceIntIterator) {
    instance.deviceIntIterator = deviceIntIterator;
  }

  public static void injectHeadsetRepository(EQSettingsActivityLatest instance,
      HeadsetRepository headsetRepository) {
    instance.headsetRepository = headsetRepository;
  }

  public static void injectAdapterRepo(EQSettingsActivityLatest instance,
      RazerBleAdapterRepo adapterRepo) {
    instance.adapterRepo = adapterRepo;
  }
}
