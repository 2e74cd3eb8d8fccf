/*
 * Builds DfuActivityPresenter objects for Dagger from seven providers: context, coroutine
 * contexts, headset and firmware repositories, navigation, device interaction and the BLE adapter
 * repository. create() only stores the providers. Each get() resolves every provider once and
 * hands the results to newInstance, which calls the presenter constructor directly. newInstance
 * mirrors the constructor's parameter list, so any change to the presenter's constructor needs the
 * same change here, in get(), in create() and in this factory's constructor.
 */
package com.daltanor.audio.amelia.presentation.view.dfu;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.view.common.Navigator;
import com.daltanor.common.util.CoroutineContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DfuActivityPresenter_Factory implements Factory<DfuActivityPresenter> {
  /**
   * Only providers are stored, and nothing is resolved until get(), so building the factory
   * creates none of the seven dependencies.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProviderProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  private final Provider<FirmwareRepostory> firmwareRepostoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  public DfuActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<CoroutineContextProvider> coroutineContextProviderProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider,
      Provider<Navigator> navigatorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider) {
    this.contextProvider = contextProvider;
    this.coroutineContextProviderProvider = coroutineContextProviderProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
    this.firmwareRepostoryProvider = firmwareRepostoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
  }

  @Override
  public DfuActivityPresenter get() {
    // Resolves the seven dependencies in declaration order and builds a new presenter on every
    // call, so two calls give two separate presenters.
    return newInstance(contextProvider.get(), coroutineContextProviderProvider.get(), headsetRepositoryProvider.get(), firmwareRepostoryProvider.get(), navigatorProvider.get(), deviceInteractorProvider.get(), razerBleAdapterRepoProvider.get());
  }

  public static DfuActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineContextProvider> coroutineContextProviderProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<FirmwareRepostory> firmwareRepostoryProvider,
      Provider<Navigator> navigatorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider) {
    // Static entry point with the same arguments as the constructor. It does not check the
    // providers, so a null provider only fails when get() is called.
    return new DfuActivityPresenter_Factory(contextProvider, coroutineContextProviderProvider, headsetRepositoryProvider, firmwareRepostoryProvider, navigatorProvider, deviceInteractorProvider, razerBleAdapterRepoProvider);
  }

  public static DfuActivityPresenter newInstance(Context context,
      CoroutineContextProvider coroutineContextProvider, HeadsetRepository headsetRepository,
      FirmwareRepostory firmwareRepostory, Navigator navigator,
      DeviceInteractor deviceInteractor, RazerBleAdapterRepo razerBleAdapterRepo) {
    // Skips the providers and builds the presenter from objects that are already resolved.
    return new DfuActivityPresenter(context, coroutineContextProvider, headsetRepository, firmwareRepostory, navigator, deviceInteractor, razerBleAdapterRepo);
  }
}
