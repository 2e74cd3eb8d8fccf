/*
 * Injects three fields of EqSettingsActivity straight from their providers: the device interactor,
 * the headset repository and the BLE adapter repository. Unlike the DFU injectors, it uses no Lazy
 * wrapper, so injectMembers resolves each provider at once and in a fixed order, and a failing
 * provider shows up during injection. The static inject methods set a single field from a value
 * that is already resolved, without a provider.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EqSettingsActivity_MembersInjector implements MembersInjector<EqSettingsActivity> {
  /**
   * The spelling deviceIntIterator matches the activity field that injectDeviceIntIterator
   * assigns, so renaming one side means renaming the other.
   */
  private final Provider<DeviceInteractor> deviceIntIteratorProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> adapterRepoProvider;

  public EqSettingsActivity_MembersInjector(
      Provider<DeviceInteractor> deviceIntIteratorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<RazerBleAdapterRepo> adapterRepoProvider) {
    this.deviceIntIteratorProvider = deviceIntIteratorProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
    this.adapterRepoProvider = adapterRepoProvider;
  }

  public static MembersInjector<EqSettingsActivity> create(
      Provider<DeviceInteractor> deviceIntIteratorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<RazerBleAdapterRepo> adapterRepoProvider) {
    return new EqSettingsActivity_MembersInjector(deviceIntIteratorProvider, headsetRepositoryProvider, adapterRepoProvider);
  }

  @Override
  public void injectMembers(EqSettingsActivity instance) {
    // Each provider is queried once per injectMembers call, so injecting the same activity again
    // replaces all three fields with whatever the providers return next.
    injectDeviceIntIterator(instance, deviceIntIteratorProvider.get());
    injectHeadsetRepository(instance, headsetRepositoryProvider.get());
    injectAdapterRepo(instance, adapterRepoProvider.get());
  }

  public static void injectDeviceIntIterator(EqSettingsActivity instance,
      DeviceInteractor deviceIntIterator) {
    instance.deviceIntIterator = deviceIntIterator;
  }

  public static void injectHeadsetRepository(EqSettingsActivity instance,
      HeadsetRepository headsetRepository) {
    instance.headsetRepository = headsetRepository;
  }

  public static void injectAdapterRepo(EqSettingsActivity instance,
      RazerBleAdapterRepo adapterRepo) {
    instance.adapterRepo = adapterRepo;
  }
}
