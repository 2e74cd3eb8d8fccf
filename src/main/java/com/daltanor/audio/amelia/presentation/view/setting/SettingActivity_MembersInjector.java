/*
 * Fills the injectable fields of a SettingActivity: the settings presenter declared by the base
 * activity, this class's own presenter, the device repository and the device interactor. One
 * provider feeds both presenter fields, each through its own DoubleCheck.lazy wrapper. The
 * repository and interactor are resolved as soon as injection runs.
 */
package com.daltanor.audio.amelia.presentation.view.setting;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  /**
   * Single source for both presenter fields. Each Lazy caches its own first result, so the two
   * fields hold the same presenter only if this provider returns the same object on each call.
   */
  private final Provider<SettingActivityPresenter> msettingsPresenterAndPresenterProvider;

  private final Provider<HeadsetRepository> deviceRepositoryProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public SettingActivity_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterAndPresenterProvider,
      Provider<HeadsetRepository> deviceRepositoryProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.msettingsPresenterAndPresenterProvider = msettingsPresenterAndPresenterProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<SettingActivityPresenter> msettingsPresenterAndPresenterProvider,
      Provider<HeadsetRepository> deviceRepositoryProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new SettingActivity_MembersInjector(msettingsPresenterAndPresenterProvider, deviceRepositoryProvider, deviceInteractorProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterAndPresenterProvider));
    // A second Lazy over the same provider; neither wrapper calls get() here, so no presenter is
    // built during injection.
    injectPresenter(instance, DoubleCheck.lazy(msettingsPresenterAndPresenterProvider));
    // Unlike the remap activity's injector, this one sets the repository before the interactor.
    // Both are resolved now, so they exist even if the activity never uses them.
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectPresenter(SettingActivity instance,
      Lazy<SettingActivityPresenter> presenter) {
    instance.presenter = presenter;
  }

  public static void injectDeviceRepository(SettingActivity instance,
      HeadsetRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }

  public static void injectDeviceInteractor(SettingActivity instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
