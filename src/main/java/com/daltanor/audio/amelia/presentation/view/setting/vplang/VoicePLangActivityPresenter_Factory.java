/*
 * Builds a VoicePLangActivityPresenter by calling its constructor with nine dependencies taken
 * from providers. It uses the same eight as the quick-settings presenter, plus a headset
 * repository placed between the coroutine context provider and the firmware repository. The
 * constructor and create store the providers, and get() resolves them and passes the values to
 * newInstance. newInstance calls the constructor and can also be used directly with instances
 * already in hand.
 */
package com.daltanor.audio.amelia.presentation.view.setting.vplang;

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

public final class VoicePLangActivityPresenter_Factory implements Factory<VoicePLangActivityPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<LocProviderRepository> locationProviderRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProviderProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  /**
   * Only stores references, so building the factory triggers no dependency resolution.
   */
  public VoicePLangActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProviderProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.locationProviderRepositoryProvider = locationProviderRepositoryProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.razerBleScannerProvider = razerBleScannerProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.coroutineContextProviderProvider = coroutineContextProviderProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
    this.firmwareRepostoryProvider = firmwareRepostoryProvider;
  }

  @Override
  public VoicePLangActivityPresenter get() {
    // Every call resolves all nine providers in parameter order and builds a new presenter.
    // Sharing of the individual dependencies is decided by their bindings, not here.
    return newInstance(contextProvider.get(), navigatorProvider.get(), locationProviderRepositoryProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), deviceInteractorProvider.get(), coroutineContextProviderProvider.get(), headsetRepositoryProvider.get(), firmwareRepostoryProvider.get());
  }

  /**
   * Equivalent to the constructor. Its parameter order must match, since the headset repository
   * sits between the coroutine context provider and the firmware repository.
   */
  public static VoicePLangActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProviderProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    return new VoicePLangActivityPresenter_Factory(contextProvider, navigatorProvider, locationProviderRepositoryProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, deviceInteractorProvider, coroutineContextProviderProvider, headsetRepositoryProvider, firmwareRepostoryProvider);
  }

  /**
   * Passes the nine values by position to the presenter constructor. Changing the presenter's
   * dependencies means updating this method, get(), create, the constructor and the fields
   * together.
   */
  public static VoicePLangActivityPresenter newInstance(Context context, Navigator navigator,
      LocProviderRepository locationProviderRepository, RazerBleAdapterRepo razerBleAdapterRepo,
      RazerBleScanner razerBleScanner, DeviceInteractor deviceInteractor,
      CoroutineContextProvider coroutineContextProvider, HeadsetRepository headsetRepository,
      FirmwareRepostory firmwareRepostory) {
    return new VoicePLangActivityPresenter(context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, coroutineContextProvider, headsetRepository, firmwareRepostory);
  }
}
