/*
 * Builds the AboutActivityPresenter by constructor injection from nine dependencies. Beyond the
 * collaborators the variant presenter takes, it adds a headset repository. One Provider is kept
 * per dependency. get() resolves all nine in constructor order and forwards them to newInstance,
 * which calls the presenter constructor. create() returns a factory equal to one made with the
 * public constructor.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about;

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

public final class AboutActivityPresenter_Factory implements Factory<AboutActivityPresenter> {
  /**
   * Android Context for the presenter. It is not the same as contextProvider2, which yields the
   * CoroutineContextProvider.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<LocProviderRepository> locationProviderRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  /**
   * The one dependency this presenter needs beyond the variant's. It sits seventh, between the
   * device interactor and the coroutine context provider, in every argument list in this class,
   * and that position must be kept when arguments are added or moved.
   */
  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  /**
   * The suffix only distinguishes this CoroutineContextProvider source from contextProvider, which
   * holds the Android Context.
   */
  private final Provider<CoroutineContextProvider> contextProvider2;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  /**
   * Saves the nine providers without calling them, so creating the factory builds none of the
   * dependencies.
   */
  public AboutActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<CoroutineContextProvider> contextProvider2,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.locationProviderRepositoryProvider = locationProviderRepositoryProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.razerBleScannerProvider = razerBleScannerProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
    this.contextProvider2 = contextProvider2;
    this.firmwareRepostoryProvider = firmwareRepostoryProvider;
  }

  /**
   * Each call asks all nine providers and builds a fresh presenter. Whether the dependencies are
   * shared between presenters is up to the providers supplied.
   */
  @Override
  public AboutActivityPresenter get() {
    return newInstance(contextProvider.get(), navigatorProvider.get(), locationProviderRepositoryProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), deviceInteractorProvider.get(), headsetRepositoryProvider.get(), contextProvider2.get(), firmwareRepostoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static AboutActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LocProviderRepository> locationProviderRepositoryProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<CoroutineContextProvider> contextProvider2,
      Provider<FirmwareRepostory> firmwareRepostoryProvider) {
    return new AboutActivityPresenter_Factory(contextProvider, navigatorProvider, locationProviderRepositoryProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, deviceInteractorProvider, headsetRepositoryProvider, contextProvider2, firmwareRepostoryProvider);
  }

  /**
   * Forwards the arguments to the presenter constructor unchanged and in order. Because it takes
   * resolved values rather than providers, callers that already hold the dependencies can create a
   * presenter directly.
   */
  public static AboutActivityPresenter newInstance(Context context, Navigator navigator,
      LocProviderRepository locationProviderRepository, RazerBleAdapterRepo razerBleAdapterRepo,
      RazerBleScanner razerBleScanner, DeviceInteractor deviceInteractor,
      HeadsetRepository headsetRepository, CoroutineContextProvider contextProvider,
      FirmwareRepostory firmwareRepostory) {
    return new AboutActivityPresenter(context, navigator, locationProviderRepository, razerBleAdapterRepo, razerBleScanner, deviceInteractor, headsetRepository, contextProvider, firmwareRepostory);
  }
}
