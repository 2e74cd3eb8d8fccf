/*
 * Builds AncActivityPresenter by calling its constructor with eight dependencies, each reached
 * through its own Provider. The constructor and create only store the providers. Nothing is
 * resolved until get() runs, so the providers can be wired before the objects they supply exist.
 * get() asks every provider for a value once, in the constructor's parameter order, and passes the
 * values to newInstance, which does the actual construction.
 */
package com.daltanor.audio.amelia.presentation.view.setting.anc;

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

public final class AncActivityPresenter_Factory implements Factory<AncActivityPresenter> {
  /**
   * Providers are kept instead of values so that each get() receives whatever instance each
   * provider yields at that moment, whether shared or fresh.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<LocProviderRepository> locationProviderRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  public AncActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    // Assignment only: a null provider is not caught here, and it only fails with a
    // NullPointerException at the first get().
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
  public AncActivityPresenter get() {
    // Returns a new presenter on every call, because newInstance always uses new. Reuse of one
    // presenter has to be arranged by whoever holds this factory. The argument order follows
    // newInstance's parameter list, which follows the constructor.
    return newInstance(contextProvider.get(), navigatorProvider.get(), locationProviderRepositoryProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), deviceInteractorProvider.get(), coroutineContextProvider.get(), firmwareRepostoryProvider.get());
  }

  public static AncActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    // Has the same effect as the constructor, offered as a static method taking the same eight
    // providers in the same order.
    return new AncActivityPresenter_Factory(contextProvider, navigatorProvider, locationProviderRepositoryProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, deviceInteractorProvider, coroutineContextProvider, firmwareRepostoryProvider);
  }

  public static AncActivityPresenter newInstance(Context context, Navigator navigator,
      LocProviderRepository locationProviderRepository, RazerBleAdapterRepo razerBleAdapterRepo,
      RazerBleScanner razerBleScanner, DeviceInteractor deviceInteractor,
      CoroutineContextProvider coroutineContextProvider, FirmwareRepostory firmwareRepostory) {
    // Takes plain values and bypasses the providers entirely. get() is one caller, and code that
    // already holds the eight dependencies can build a presenter directly through this method.
    return new AncActivityPresenter(context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, coroutineContextProvider, firmwareRepostory);
  }
}
