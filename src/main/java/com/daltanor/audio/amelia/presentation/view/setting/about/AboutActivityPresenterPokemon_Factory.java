package com.daltanor.audio.amelia.presentation.view.setting.about;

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

public final class AboutActivityPresenterPokemon_Factory implements Factory<AboutActivityPresenterPokemon> {
  /**
   * Android Context for the presenter. It is distinct from contextProvider2, which supplies the
   * CoroutineContextProvider, so keep the two apart when wiring arguments.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<LocProviderRepository> locationProviderRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  /**
   * Supplies the CoroutineContextProvider. The suffix only separates it from contextProvider,
   * which holds the Android Context.
   */
  private final Provider<CoroutineContextProvider> contextProvider2;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  /**
   * Stores the providers without calling any of them, so no dependency is created until get()
   * runs.
   */
  public AboutActivityPresenterPokemon_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> contextProvider2,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.locationProviderRepositoryProvider = locationProviderRepositoryProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.razerBleScannerProvider = razerBleScannerProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.contextProvider2 = contextProvider2;
    this.firmwareRepostoryProvider = firmwareRepostoryProvider;
  }

  /**
   * Each call resolves all eight providers and constructs a new presenter. Whether the
   * dependencies themselves are shared between presenters depends on the providers passed in. The
   * argument order here must follow newInstance's parameter order.
   */
  @Override
  public AboutActivityPresenterPokemon get() {
    return newInstance(contextProvider.get(), navigatorProvider.get(), locationProviderRepositoryProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), deviceInteractorProvider.get(), contextProvider2.get(), firmwareRepostoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, returning a factory that holds the same eight providers
   * in the same order.
   */
  public static AboutActivityPresenterPokemon_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> contextProvider2,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    return new AboutActivityPresenterPokemon_Factory(contextProvider, navigatorProvider, locationProviderRepositoryProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, deviceInteractorProvider, contextProvider2, firmwareRepostoryProvider);
  }

  /**
   * Passes the arguments to the presenter constructor in the order declared here. It resolves
   * nothing itself, so a caller already holding the dependencies can build a presenter without any
   * Provider.
   */
  public static AboutActivityPresenterPokemon newInstance(Context context, Navigator navigator,
      LocProviderRepository locationProviderRepository, RazerBleAdapterRepo razerBleAdapterRepo,
      RazerBleScanner razerBleScanner, DeviceInteractor deviceInteractor,
      CoroutineContextProvider contextProvider, FirmwareRepostory firmwareRepostory) {
    return new AboutActivityPresenterPokemon(context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, contextProvider, firmwareRepostory);
  }
}
