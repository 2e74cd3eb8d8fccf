/*
 * Fills the injected fields of an already created QuickSettingsActivity. injectMembers first sets
 * the settings presenter declared on the base activity, through BaseActivity_MembersInjector. It
 * then sets this activity's presenter, the device repository and the device interactor. Both
 * presenters are passed as Lazy wrappers and are not built during injection, while the repository
 * and interactor are resolved at once. The static inject methods assign the fields directly, so
 * those fields must be reachable from this package.
 */
package com.daltanor.audio.amelia.presentation.view.setting.quick_settings;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class QuickSettingsActivity_MembersInjector implements MembersInjector<QuickSettingsActivity> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  private final Provider<QuickSettingsActivityPresenter> presenterProvider;

  private final Provider<HeadsetRepository> deviceRepositoryProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public QuickSettingsActivity_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<QuickSettingsActivityPresenter> presenterProvider,
      Provider<HeadsetRepository> deviceRepositoryProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
    this.presenterProvider = presenterProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<QuickSettingsActivity> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<QuickSettingsActivityPresenter> presenterProvider,
      Provider<HeadsetRepository> deviceRepositoryProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new QuickSettingsActivity_MembersInjector(msettingsPresenterProvider, presenterProvider, deviceRepositoryProvider, deviceInteractorProvider);
  }

  @Override
  public void injectMembers(QuickSettingsActivity instance) {
    // DoubleCheck.lazy wraps the provider so the presenter is built on the first Lazy.get() and
    // then reused by that same Lazy. The base-class field is set before this class's own fields.
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
    // Resolved eagerly, so an exception from these providers is thrown from injectMembers itself.
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  /**
   * A plain field assignment with no null check. The presenter behind the Lazy is still not
   * created at this point.
   */
  public static void injectPresenter(QuickSettingsActivity instance,
      Lazy<QuickSettingsActivityPresenter> presenter) {
    instance.presenter = presenter;
  }

  public static void injectDeviceRepository(QuickSettingsActivity instance,
      HeadsetRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }

  public static void injectDeviceInteractor(QuickSettingsActivity instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
