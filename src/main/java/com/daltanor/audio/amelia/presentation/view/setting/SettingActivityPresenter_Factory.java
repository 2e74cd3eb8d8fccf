/*
 * Constructs a SettingActivityPresenter from nine dependencies held behind Providers. It does so
 * either on demand through get() or directly through newInstance with already resolved values.
 * Both paths pass the arguments in one fixed order that must match the presenter constructor. That
 * order differs from the remap presenter's: the location repository comes third, the device
 * interactor precedes the headset repository, and no SharedPrefRepository is taken.
 */
package com.daltanor.audio.amelia.presentation.view.setting;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory;
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.view.common.Navigator;
import com.daltanor.common.util.CoroutineContextProvider;
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingActivityPresenter_Factory implements Factory<SettingActivityPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Supplies the LocProviderRepository that is passed third, directly after the navigator.
   */
  private final Provider<LocProviderRepository> locationProviderRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  /**
   * Supplies the CoroutineContextProvider that is passed eighth, just before the firmware
   * repository.
   */
  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  /**
   * Only stores the providers; none of them is resolved until get() runs.
   */
  public SettingActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.locationProviderRepositoryProvider = locationProviderRepositoryProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.razerBleScannerProvider = razerBleScannerProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.firmwareRepostoryProvider = firmwareRepostoryProvider;
  }

  @Override
  public SettingActivityPresenter get() {
    return new SettingActivityPresenter(contextProvider.get(), navigatorProvider.get(), locationProviderRepositoryProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), deviceInteractorProvider.get(), headsetRepositoryProvider.get(), coroutineContextProvider.get(), firmwareRepostoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order and resolving
   * none of them.
   */
  public static SettingActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    return new SettingActivityPresenter_Factory(contextProvider, navigatorProvider, locationProviderRepositoryProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, deviceInteractorProvider, headsetRepositoryProvider, coroutineContextProvider, firmwareRepostoryProvider);
  }

  /**
   * Passes ready dependencies straight to the presenter constructor without touching any provider;
   * its parameter order matches get() and the constructor.
   */
  public static SettingActivityPresenter newInstance(Context context, Navigator navigator,
      LocProviderRepository locationProviderRepository,
      RazerBleAdapterRepo razerBleAdapterRepo, RazerBleScanner razerBleScanner,
      DeviceInteractor deviceInteractor, HeadsetRepository headsetRepository,
      CoroutineContextProvider coroutineContextProvider, FirmwareRepostory firmwareRepostory) {
    return new SettingActivityPresenter(context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, headsetRepository, coroutineContextProvider, firmwareRepostory);
  }
}
