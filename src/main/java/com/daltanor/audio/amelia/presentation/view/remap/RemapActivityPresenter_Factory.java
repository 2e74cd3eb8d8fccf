/*
 * Builds a RemapActivityPresenter through its constructor from ten stored dependency providers,
 * including headset and shared-preference repositories. The constructor and create() only keep the
 * providers. get() resolves each one and passes the values to newInstance, which calls the
 * presenter constructor. Callers that already hold the dependencies can use newInstance directly
 * and skip the providers.
 */
package com.daltanor.audio.amelia.presentation.view.remap;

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

/**
 * Stores providers rather than resolved values, so each presenter built by get() gets whatever
 * each provider yields at that moment. Any sharing of dependency instances between presenters
 * depends on those providers, not on this class.
 */
public final class RemapActivityPresenter_Factory implements Factory<RemapActivityPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  /**
   * Named gpsLocationRepositoryProvider but typed as LocProviderRepository; it is the same
   * dependency type the paired presenter factory receives as its location repository.
   */
  private final Provider<LocProviderRepository> gpsLocationRepositoryProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<SharedPrefRepository> sharedPrefRepositoryProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  /**
   * Arguments are stored unchanged without null checks. A null provider surfaces only when get()
   * calls it.
   */
  public RemapActivityPresenter_Factory(Provider<Context> contextProvider,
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
  public RemapActivityPresenter get() {
    // Providers are resolved in constructor order, left to right. A fresh presenter is created on
    // each call, so repeated get() calls never return the same object.
    return newInstance(contextProvider.get(), navigatorProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), headsetRepositoryProvider.get(), gpsLocationRepositoryProvider.get(), deviceInteractorProvider.get(), sharedPrefRepositoryProvider.get(), coroutineContextProvider.get(), firmwareRepostoryProvider.get());
  }

  /**
   * Static equivalent of the constructor; it only wraps the ten providers.
   */
  public static RemapActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<LocProviderRepository> gpsLocationRepositoryProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<SharedPrefRepository> sharedPrefRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    return new RemapActivityPresenter_Factory(contextProvider, navigatorProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, headsetRepositoryProvider, gpsLocationRepositoryProvider, deviceInteractorProvider, sharedPrefRepositoryProvider, coroutineContextProvider, firmwareRepostoryProvider);
  }

  public static RemapActivityPresenter newInstance(Context context, Navigator navigator,
      RazerBleAdapterRepo razerBleAdapterRepo, RazerBleScanner razerBleScanner,
      HeadsetRepository headsetRepository, LocProviderRepository gpsLocationRepository,
      DeviceInteractor deviceInteractor, SharedPrefRepository sharedPrefRepository,
      CoroutineContextProvider coroutineContextProvider, FirmwareRepostory firmwareRepostory) {
    // The argument order must match the presenter constructor exactly. Here the scanner precedes
    // the headset and location repositories, and the shared-preference repository sits between the
    // device interactor and the coroutine context provider.
    return new RemapActivityPresenter(context, navigator, razerBleAdapterRepo, razerBleScanner, headsetRepository, gpsLocationRepository, deviceInteractor, sharedPrefRepository, coroutineContextProvider, firmwareRepostory);
  }
}
