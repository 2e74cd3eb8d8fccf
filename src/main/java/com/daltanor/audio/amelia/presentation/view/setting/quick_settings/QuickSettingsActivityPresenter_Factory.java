/*
 * Builds a QuickSettingsActivityPresenter by calling its constructor with eight dependencies taken
 * from providers: context, navigator, location provider repository, adapter repository, scanner,
 * device interactor, coroutine context provider and firmware repository. The constructor and
 * create only store the providers. get() resolves each one and hands the values to newInstance,
 * which calls the presenter constructor. Callers that already hold the instances can call
 * newInstance directly and skip the providers.
 */
package com.daltanor.audio.amelia.presentation.view.setting.quick_settings;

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

public final class QuickSettingsActivityPresenter_Factory implements Factory<QuickSettingsActivityPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<LocProviderRepository> locationProviderRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProviderProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  /**
   * Only stores the providers and calls get() on none of them, so no dependency is resolved when
   * the factory is built.
   */
  public QuickSettingsActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProviderProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.locationProviderRepositoryProvider = locationProviderRepositoryProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.razerBleScannerProvider = razerBleScannerProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.coroutineContextProviderProvider = coroutineContextProviderProvider;
    this.firmwareRepostoryProvider = firmwareRepostoryProvider;
  }

  @Override
  public QuickSettingsActivityPresenter get() {
    // Every call resolves all eight providers again, in constructor-parameter order, and builds a
    // new presenter. Whether the dependencies themselves are shared between presenters depends on
    // how each provider is bound, not on this method.
    return newInstance(contextProvider.get(), navigatorProvider.get(), locationProviderRepositoryProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), deviceInteractorProvider.get(), coroutineContextProviderProvider.get(), firmwareRepostoryProvider.get());
  }

  /**
   * Has the same effect as the constructor and gives callers a static entry point that takes the
   * same eight providers in the same order.
   */
  public static QuickSettingsActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProviderProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    return new QuickSettingsActivityPresenter_Factory(contextProvider, navigatorProvider, locationProviderRepositoryProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, deviceInteractorProvider, coroutineContextProviderProvider, firmwareRepostoryProvider);
  }

  /**
   * Arguments go to the presenter constructor by position. Adding a dependency to the presenter
   * means adding a field, a constructor and create parameter, and an argument both here and in
   * get().
   */
  public static QuickSettingsActivityPresenter newInstance(Context context, Navigator navigator,
      LocProviderRepository locationProviderRepository, RazerBleAdapterRepo razerBleAdapterRepo,
      RazerBleScanner razerBleScanner, DeviceInteractor deviceInteractor,
      CoroutineContextProvider coroutineContextProvider, FirmwareRepostory firmwareRepostory) {
    return new QuickSettingsActivityPresenter(context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, coroutineContextProvider, firmwareRepostory);
  }
}
