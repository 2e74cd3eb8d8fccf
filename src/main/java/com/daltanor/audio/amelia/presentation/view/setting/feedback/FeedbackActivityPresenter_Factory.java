/*
 * Builds FeedbackActivityPresenter by direct constructor call from eight dependencies, each
 * supplied through its own Provider. Construction stores only the providers, and none of them is
 * asked for a value yet. A later get() resolves all eight in constructor order and forwards them
 * to newInstance, which creates the presenter. The dependency list and its order are the same as
 * those used to build AncActivityPresenter.
 */
package com.daltanor.audio.amelia.presentation.view.setting.feedback;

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

public final class FeedbackActivityPresenter_Factory implements Factory<FeedbackActivityPresenter> {
  /**
   * Keeping providers rather than instances lets every get() see the value each provider currently
   * yields.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<LocProviderRepository> locationProviderRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  public FeedbackActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    // Only stores the references. A null provider goes unnoticed here and fails with a
    // NullPointerException the first time get() dereferences it.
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
  public FeedbackActivityPresenter get() {
    // Every call constructs a fresh presenter, because newInstance always uses new, so calling
    // get() twice gives two distinct objects. Each of the eight providers is queried exactly once
    // per call, left to right.
    return newInstance(contextProvider.get(), navigatorProvider.get(), locationProviderRepositoryProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), deviceInteractorProvider.get(), coroutineContextProvider.get(), firmwareRepostoryProvider.get());
  }

  public static FeedbackActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    // Static counterpart of the constructor, taking the same providers in the same order and
    // returning an unresolved factory.
    return new FeedbackActivityPresenter_Factory(contextProvider, navigatorProvider, locationProviderRepositoryProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, deviceInteractorProvider, coroutineContextProvider, firmwareRepostoryProvider);
  }

  public static FeedbackActivityPresenter newInstance(Context context, Navigator navigator,
      LocProviderRepository locationProviderRepository, RazerBleAdapterRepo razerBleAdapterRepo,
      RazerBleScanner razerBleScanner, DeviceInteractor deviceInteractor,
      CoroutineContextProvider coroutineContextProvider, FirmwareRepostory firmwareRepostory) {
    // Works with plain values and no providers: get() passes resolved values here, and any other
    // caller holding the dependencies can do the same.
    return new FeedbackActivityPresenter(context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, coroutineContextProvider, firmwareRepostory);
  }
}
