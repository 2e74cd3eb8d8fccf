/*
 * Builds a PairedActivityPresenter by calling its constructor with values taken from eight stored
 * dependency providers. create() and the constructor only store the providers. get() resolves each
 * provider and hands the resulting values to newInstance, which performs the actual construction.
 * newInstance can also be called directly with ready-made values, which bypasses the providers
 * entirely.
 */
package com.daltanor.audio.amelia.presentation.view.paired;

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

/**
 * Holds providers rather than values, so each presenter built by get() receives whatever instance
 * each provider returns at that moment. Whether a dependency is shared or recreated is decided by
 * the providers passed in, not by this class.
 */
public final class PairedActivityPresenter_Factory implements Factory<PairedActivityPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<LocProviderRepository> locationProviderRepositoryProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  /**
   * Every argument is stored as is, with no null check. A null provider therefore fails only
   * later, when get() calls it.
   */
  public PairedActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.locationProviderRepositoryProvider = locationProviderRepositoryProvider;
    this.razerBleScannerProvider = razerBleScannerProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.firmwareRepostoryProvider = firmwareRepostoryProvider;
  }

  @Override
  public PairedActivityPresenter get() {
    // Providers are resolved left to right in constructor order. newInstance uses new, so two
    // get() calls always return two distinct presenter objects.
    return newInstance(contextProvider.get(), navigatorProvider.get(), razerBleAdapterRepoProvider.get(), locationProviderRepositoryProvider.get(), razerBleScannerProvider.get(), deviceInteractorProvider.get(), coroutineContextProvider.get(), firmwareRepostoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it does nothing beyond wrapping the eight
   * providers.
   */
  public static PairedActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    return new PairedActivityPresenter_Factory(contextProvider, navigatorProvider, razerBleAdapterRepoProvider, locationProviderRepositoryProvider, razerBleScannerProvider, deviceInteractorProvider, coroutineContextProvider, firmwareRepostoryProvider);
  }

  public static PairedActivityPresenter newInstance(Context context, Navigator navigator,
      RazerBleAdapterRepo razerBleAdapterRepo,
      LocProviderRepository locationProviderRepository, RazerBleScanner razerBleScanner,
      DeviceInteractor deviceInteractor, CoroutineContextProvider coroutineContextProvider,
      FirmwareRepostory firmwareRepostory) {
    // Argument order must match the presenter constructor's parameter order exactly. Here the
    // location repository comes before the scanner, which differs from the order in the remap
    // presenter factory.
    return new PairedActivityPresenter(context, navigator, razerBleAdapterRepo, locationProviderRepository, razerBleScanner, deviceInteractor, coroutineContextProvider, firmwareRepostory);
  }
}
