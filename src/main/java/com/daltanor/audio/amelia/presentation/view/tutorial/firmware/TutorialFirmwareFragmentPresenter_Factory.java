/*
 * Builds a TutorialFirmwareFragmentPresenter from six dependencies that are held as providers. The
 * constructor and create only store the providers. Each get() pulls one value from every provider
 * and passes them to newInstance, which calls the presenter constructor, so every get() returns a
 * fresh presenter made from whatever the providers return at that moment. newInstance can also be
 * called directly when the dependencies are already at hand.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.common.util.CoroutineContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialFirmwareFragmentPresenter_Factory implements Factory<TutorialFirmwareFragmentPresenter> {
  /**
   * Providers are stored instead of values, so nothing is resolved until get() runs, and each
   * provider is asked once per get() call.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefRepository> sharedPrefRepositoryProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  private final Provider<RazerBleAdapterRepo> adapterRepoProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public TutorialFirmwareFragmentPresenter_Factory(Provider<Context> contextProvider,
      Provider<SharedPrefRepository> sharedPrefRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<RazerBleAdapterRepo> adapterRepoProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefRepositoryProvider = sharedPrefRepositoryProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
    this.adapterRepoProvider = adapterRepoProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  @Override
  public TutorialFirmwareFragmentPresenter get() {
    // Providers are read left to right in the order of newInstance's parameters. If any provider
    // throws, no presenter is built and the exception propagates. This call and the presenter
    // constructor must change together.
    return newInstance(contextProvider.get(), sharedPrefRepositoryProvider.get(), coroutineContextProvider.get(), headsetRepositoryProvider.get(), adapterRepoProvider.get(), deviceInteractorProvider.get());
  }

  public static TutorialFirmwareFragmentPresenter_Factory create(
      Provider<Context> contextProvider, Provider<SharedPrefRepository> sharedPrefRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider,
      Provider<RazerBleAdapterRepo> adapterRepoProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new TutorialFirmwareFragmentPresenter_Factory(contextProvider, sharedPrefRepositoryProvider, coroutineContextProvider, headsetRepositoryProvider, adapterRepoProvider, deviceInteractorProvider);
  }

  public static TutorialFirmwareFragmentPresenter newInstance(Context context,
      SharedPrefRepository sharedPrefRepository, CoroutineContextProvider coroutineContextProvider,
      HeadsetRepository headsetRepository, RazerBleAdapterRepo adapterRepo,
      DeviceInteractor deviceInteractor) {
    // This is a plain constructor call with no null checks, so a null argument reaches the
    // presenter unchanged.
    return new TutorialFirmwareFragmentPresenter(context, sharedPrefRepository, coroutineContextProvider, headsetRepository, adapterRepo, deviceInteractor);
  }
}
