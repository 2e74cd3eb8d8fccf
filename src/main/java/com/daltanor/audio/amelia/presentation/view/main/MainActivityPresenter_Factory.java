/*
 * Creates MainActivityPresenter objects from ten collaborators, each held behind its own Provider,
 * spanning Bluetooth access and scanning, headset, location, firmware and preference storage,
 * device logic, navigation, a Context and coroutine contexts. get() resolves every provider and
 * builds the presenter through newInstance. The static create mirrors the constructor so wiring
 * code can build the factory from providers. newInstance serves callers that already hold resolved
 * objects. No state is shared between calls except the stored providers themselves.
 */
package com.daltanor.audio.amelia.presentation.view.main;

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

public final class MainActivityPresenter_Factory implements Factory<MainActivityPresenter> {
  /**
   * Each field keeps one provider unresolved until get() runs, so building this factory creates
   * none of the presenter's dependencies.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  private final Provider<LocProviderRepository> gpsLocationRepositoryProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<SharedPrefRepository> sharedPrefRepositoryProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  /**
   * Only stores the providers and resolves nothing. This parameter order is the one create, get
   * and newInstance also follow.
   */
  public MainActivityPresenter_Factory(Provider<Context> contextProvider,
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
  public MainActivityPresenter get() {
    // Resolves all ten providers left to right in the presenter constructor's order on each call.
    // The result is never cached, so every call yields a new presenter, while whether the
    // dependencies are shared depends on how each provider is scoped. A provider that throws stops
    // construction before any presenter exists.
    return newInstance(contextProvider.get(), navigatorProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), headsetRepositoryProvider.get(), gpsLocationRepositoryProvider.get(), deviceInteractorProvider.get(), sharedPrefRepositoryProvider.get(), coroutineContextProvider.get(), firmwareRepostoryProvider.get());
  }

  public static MainActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<LocProviderRepository> gpsLocationRepositoryProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<SharedPrefRepository> sharedPrefRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    // Forwards the providers unchanged and in the same order. All ten types differ, so a
    // misordered argument would not compile. Adding a dependency means updating the fields, the
    // constructor, create, get and newInstance together.
    return new MainActivityPresenter_Factory(contextProvider, navigatorProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, headsetRepositoryProvider, gpsLocationRepositoryProvider, deviceInteractorProvider, sharedPrefRepositoryProvider, coroutineContextProvider, firmwareRepostoryProvider);
  }

  public static MainActivityPresenter newInstance(Context context, Navigator navigator,
      RazerBleAdapterRepo razerBleAdapterRepo, RazerBleScanner razerBleScanner,
      HeadsetRepository headsetRepository, LocProviderRepository gpsLocationRepository,
      DeviceInteractor deviceInteractor, SharedPrefRepository sharedPrefRepository,
      CoroutineContextProvider coroutineContextProvider, FirmwareRepostory firmwareRepostory) {
    // Passes the arguments through in the order the MainActivityPresenter constructor declares,
    // with no null checks of its own.
    return new MainActivityPresenter(context, navigator, razerBleAdapterRepo, razerBleScanner, headsetRepository, gpsLocationRepository, deviceInteractor, sharedPrefRepository, coroutineContextProvider, firmwareRepostory);
  }
}
