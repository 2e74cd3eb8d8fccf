/*
 * Builds a WebActivityPresenter from eight dependencies. These include the navigator, the
 * location-provider repository, the BLE adapter repository and scanner, the device interactor, the
 * coroutine context provider and the firmware repository. The providers are stored at
 * construction. Each get() reads all eight in order and forwards them to newInstance, which calls
 * the presenter constructor, so every call returns a new presenter. create and newInstance are the
 * static entry points, one taking providers and one taking ready values.
 */
package com.daltanor.audio.amelia.presentation.view.web;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory;
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.view.common.Navigator;
import com.daltanor.common.util.CoroutineContextProvider;
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebActivityPresenter_Factory implements Factory<WebActivityPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * The field name differs from the LocProviderRepository type it supplies. Its value becomes the
   * third constructor argument.
   */
  private final Provider<LocProviderRepository> locationProviderRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  public WebActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.locationProviderRepositoryProvider = locationProviderRepositoryProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.razerBleScannerProvider = razerBleScannerProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.firmwareRepostoryProvider = firmwareRepostoryProvider;
  }

  @Override
  public WebActivityPresenter get() {
    // All eight providers are resolved on every call, even when the presenter needs some of them
    // only later. The reads follow newInstance's parameter order, so providers with side effects
    // run in that order. An exception from any of them stops construction before the presenter
    // exists.
    return newInstance(contextProvider.get(), navigatorProvider.get(), locationProviderRepositoryProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), deviceInteractorProvider.get(), coroutineContextProvider.get(), firmwareRepostoryProvider.get());
  }

  public static WebActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    return new WebActivityPresenter_Factory(contextProvider, navigatorProvider, locationProviderRepositoryProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, deviceInteractorProvider, coroutineContextProvider, firmwareRepostoryProvider);
  }

  public static WebActivityPresenter newInstance(Context context, Navigator navigator,
      LocProviderRepository locationProviderRepository, RazerBleAdapterRepo razerBleAdapterRepo,
      RazerBleScanner razerBleScanner, DeviceInteractor deviceInteractor,
      CoroutineContextProvider coroutineContextProvider, FirmwareRepostory firmwareRepostory) {
    // Arguments are passed by position in the same order as the parameters. Adding a dependency
    // means changing this call, the constructor, the fields, create and get() together.
    return new WebActivityPresenter(context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, coroutineContextProvider, firmwareRepostory);
  }
}
