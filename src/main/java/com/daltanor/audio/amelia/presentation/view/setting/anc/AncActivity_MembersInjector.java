/*
 * Fills the fields of an already constructed AncActivity. injectMembers first sets the settings
 * presenter declared on the base activity through BaseActivity_MembersInjector, then this
 * activity's presenter, device repository and device interactor. Both presenters are handed over
 * as Lazy wrappers and are not built during injection. The repository and the interactor are taken
 * from their providers immediately.
 */
package com.daltanor.audio.amelia.presentation.view.setting.anc;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class AncActivity_MembersInjector implements MembersInjector<AncActivity> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  private final Provider<AncActivityPresenter> presenterProvider;

  private final Provider<HeadsetRepository> deviceRepositoryProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public AncActivity_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<AncActivityPresenter> presenterProvider,
      Provider<HeadsetRepository> deviceRepositoryProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
    this.presenterProvider = presenterProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<AncActivity> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<AncActivityPresenter> presenterProvider,
      Provider<HeadsetRepository> deviceRepositoryProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new AncActivity_MembersInjector(msettingsPresenterProvider, presenterProvider, deviceRepositoryProvider, deviceInteractorProvider);
  }

  @Override
  public void injectMembers(AncActivity instance) {
    // DoubleCheck.lazy creates the presenter on the first Lazy.get() and returns that same
    // instance on later calls. An activity therefore keeps one presenter even if the underlying
    // provider builds a new one per call.
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  /**
   * Writes the field directly, so AncActivity.presenter cannot be private. The same holds for the
   * two fields set by the methods below.
   */
  public static void injectPresenter(AncActivity instance,
      Lazy<AncActivityPresenter> presenter) {
    instance.presenter = presenter;
  }

  /**
   * Receives an already resolved repository, so any failure to obtain it surfaces during
   * injectMembers rather than on first use.
   */
  public static void injectDeviceRepository(AncActivity instance,
      HeadsetRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }

  public static void injectDeviceInteractor(AncActivity instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
