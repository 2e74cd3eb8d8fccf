/*
 * Constructs TutorialDialogFragmentPresenter objects from five dependencies: a Context,
 * SharedPrefRepository, CoroutineContextProvider, DeviceInteractor and HeadsetRepository. Each
 * dependency comes from its own provider. get pulls all five and forwards them to newInstance,
 * which calls the presenter constructor. create is the static way to assemble the factory from
 * providers, while newInstance serves callers that already hold the values.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.common.util.CoroutineContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialDialogFragmentPresenter_Factory implements Factory<TutorialDialogFragmentPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefRepository> sharedPrefRepositoryProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  public TutorialDialogFragmentPresenter_Factory(Provider<Context> contextProvider,
      Provider<SharedPrefRepository> sharedPrefRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefRepositoryProvider = sharedPrefRepositoryProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
  }

  /**
   * Each call queries all five providers in the constructor's parameter order and returns a new
   * presenter, so repeated calls never share an instance through this factory.
   */
  @Override
  public TutorialDialogFragmentPresenter get() {
    return newInstance(contextProvider.get(), sharedPrefRepositoryProvider.get(), coroutineContextProvider.get(), deviceInteractorProvider.get(), headsetRepositoryProvider.get());
  }

  public static TutorialDialogFragmentPresenter_Factory create(Provider<Context> contextProvider,
      Provider<SharedPrefRepository> sharedPrefRepositoryProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider) {
    return new TutorialDialogFragmentPresenter_Factory(contextProvider, sharedPrefRepositoryProvider, coroutineContextProvider, deviceInteractorProvider, headsetRepositoryProvider);
  }

  /**
   * Parameters are passed by position, with context first and headsetRepository last. Reordering
   * or adding a parameter on TutorialDialogFragmentPresenter's constructor means updating this
   * method, get, the constructor and the create signature together.
   */
  public static TutorialDialogFragmentPresenter newInstance(Context context,
      SharedPrefRepository sharedPrefRepository,
      CoroutineContextProvider coroutineContextProvider, DeviceInteractor deviceInteractor,
      HeadsetRepository headsetRepository) {
    return new TutorialDialogFragmentPresenter(context, sharedPrefRepository, coroutineContextProvider, deviceInteractor, headsetRepository);
  }
}
