/*
 * Constructs a RemapActivityLatestPresenter from ten dependencies, each held behind a Provider.
 * Dagger can build the presenter on demand through get(), or a caller can build one directly
 * through newInstance. The factory holds no state beyond the providers. Each get() resolves all
 * ten providers and calls the presenter constructor. Both paths must pass the arguments in the
 * same order as that constructor's parameters.
 */
package com.daltanor.audio.amelia.presentation.view.remap.latest;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory;
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository;
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.view.common.Navigator;
import com.daltanor.common.util.CoroutineContextProvider;
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemapActivityLatestPresenter_Factory implements Factory<RemapActivityLatestPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  /**
   * Holds the LocProviderRepository provider under the name gpsLocationRepositoryProvider; its
   * value is passed sixth, after the headset repository.
   */
  private final Provider<LocProviderRepository> gpsLocationRepositoryProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<SharedPrefRepository> sharedPrefRepositoryProvider;

  /**
   * Supplies the CoroutineContextProvider the presenter receives. Like the rest, it stays a
   * Provider so nothing is resolved until get() runs.
   */
  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  /**
   * Only stores the providers and resolves none of them, so a provider that fails surfaces when a
   * presenter is created rather than here.
   */
  public RemapActivityLatestPresenter_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<LocProviderRepository> gpsLocationRepositoryProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<SharedPrefRepository> sharedPrefRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.razerBleScannerProvider = razerBleScannerProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
    this.gpsLocationRepositoryProvider = gpsLocationRepositoryProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.sharedPrefRepositoryProvider = sharedPrefRepositoryProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.firmwareRepostoryProvider = firmwareRepostoryProvider;
  }

  @Override
  public RemapActivityLatestPresenter get() {
    return new RemapActivityLatestPresenter(contextProvider.get(), navigatorProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), headsetRepositoryProvider.get(), gpsLocationRepositoryProvider.get(), deviceInteractorProvider.get(), sharedPrefRepositoryProvider.get(), coroutineContextProvider.get(), firmwareRepostoryProvider.get());
  }

  /**
   * Static alternative to the constructor, with the same parameters in the same order; it stores
   * the providers without resolving any of them.
   */
  public static RemapActivityLatestPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<LocProviderRepository> gpsLocationRepositoryProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<SharedPrefRepository> sharedPrefRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    return new RemapActivityLatestPresenter_Factory(contextProvider, navigatorProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, headsetRepositoryProvider, gpsLocationRepositoryProvider, deviceInteractorProvider, sharedPrefRepositoryProvider, coroutineContextProvider, firmwareRepostoryProvider);
  }

  /**
   * Bypasses the providers and passes already resolved dependencies straight to the presenter
   * constructor, in the same order that get() uses.
   */
  public static RemapActivityLatestPresenter newInstance(Context context, Navigator navigator,
      RazerBleAdapterRepo razerBleAdapterRepo, RazerBleScanner razerBleScanner,
      HeadsetRepository headsetRepository, LocProviderRepository gpsLocationRepository,
      DeviceInteractor deviceInteractor, SharedPrefRepository sharedPrefRepository,
      CoroutineContextProvider coroutineContextProvider, FirmwareRepostory firmwareRepostory) {
    return new RemapActivityLatestPresenter(context, navigator, razerBleAdapterRepo, razerBleScanner, headsetRepository, gpsLocationRepository, deviceInteractor, sharedPrefRepository, coroutineContextProvider, firmwareRepostory);
  }
}
