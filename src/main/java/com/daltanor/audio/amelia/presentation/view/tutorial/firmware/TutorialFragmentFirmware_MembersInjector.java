/*
 * Fills the injectable fields of a TutorialFragmentFirmware that already exists. injectMembers
 * takes the three providers and writes the results straight into the fragment through the static
 * inject methods, which can also be called one at a time. The presenter goes in as a Lazy, while
 * the device interactor and the headset repository are fetched from their providers right away.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class TutorialFragmentFirmware_MembersInjector implements MembersInjector<TutorialFragmentFirmware> {
  private final Provider<TutorialFirmwareFragmentPresenter> presenterProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  public TutorialFragmentFirmware_MembersInjector(
      Provider<TutorialFirmwareFragmentPresenter> presenterProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider) {
    this.presenterProvider = presenterProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
  }

  public static MembersInjector<TutorialFragmentFirmware> create(
      Provider<TutorialFirmwareFragmentPresenter> presenterProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider) {
    return new TutorialFragmentFirmware_MembersInjector(presenterProvider, deviceInteractorProvider, headsetRepositoryProvider);
  }

  @Override
  public void injectMembers(TutorialFragmentFirmware instance) {
    // DoubleCheck.lazy memoizes the value. The presenter provider runs on the first Lazy.get(),
    // and later calls return that same instance. So the presenter is not built during injection,
    // and at most one is built for each injection.
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
    // These two dependencies are resolved eagerly. If this provider throws, injection stops with
    // the presenter field already set and the remaining two fields unassigned.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectHeadsetRepository(instance, headsetRepositoryProvider.get());
  }

  public static void injectPresenter(TutorialFragmentFirmware instance,
      Lazy<TutorialFirmwareFragmentPresenter> presenter) {
    // Direct field writes need the fragment's fields to be visible from this package. Each call
    // overwrites whatever value the field held before.
    instance.presenter = presenter;
  }

  public static void injectDeviceInteractor(TutorialFragmentFirmware instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectHeadsetRepository(TutorialFragmentFirmware instance,
      HeadsetRepository headsetRepository) {
    instance.headsetRepository = headsetRepository;
  }
}
