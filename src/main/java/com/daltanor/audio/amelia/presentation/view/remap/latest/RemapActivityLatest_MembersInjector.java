/*
 * Fills the injectable fields of a RemapActivityLatest after the activity exists. injectMembers
 * first sets the settings presenter field declared by the base activity, through
 * BaseActivity_MembersInjector. It then sets this class's presenter, device interactor and device
 * repository. The two presenters are wrapped as Lazy, while the other two are resolved
 * immediately.
 */
package com.daltanor.audio.amelia.presentation.view.remap.latest;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class RemapActivityLatest_MembersInjector implements MembersInjector<RemapActivityLatest> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  private final Provider<RemapActivityLatestPresenter> presenterProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<HeadsetRepository> deviceRepositoryProvider;

  public RemapActivityLatest_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<RemapActivityLatestPresenter> presenterProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> deviceRepositoryProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
    this.presenterProvider = presenterProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  public static MembersInjector<RemapActivityLatest> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<RemapActivityLatestPresenter> presenterProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> deviceRepositoryProvider) {
    return new RemapActivityLatest_MembersInjector(msettingsPresenterProvider, presenterProvider, deviceInteractorProvider, deviceRepositoryProvider);
  }

  @Override
  public void injectMembers(RemapActivityLatest instance) {
    // DoubleCheck.lazy defers creating the settings presenter until the activity first calls get()
    // on the Lazy, and that Lazy returns the same object on later calls.
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
    // These two are resolved eagerly, so they are built during injection even if the activity
    // never uses them.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
  }

  /**
   * Static setter that lets other code assign the field directly; it stores the Lazy itself and
   * does not call get(), so no presenter is created here.
   */
  public static void injectPresenter(RemapActivityLatest instance,
      Lazy<RemapActivityLatestPresenter> presenter) {
    instance.presenter = presenter;
  }

  public static void injectDeviceInteractor(RemapActivityLatest instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectDeviceRepository(RemapActivityLatest instance,
      HeadsetRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }
}
