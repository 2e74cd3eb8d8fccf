/*
 * Builds SplashActivityPresenter objects through their constructor, pulling a Context, Navigator,
 * DeviceInteractor and CoroutineContextProvider from four providers on each request. get fetches
 * these dependencies and hands them to newInstance, which callers can also use directly when they
 * already hold the values. create is the static entry point for building the factory from
 * providers.
 */
package com.daltanor.audio.amelia.presentation.view.splash;

import android.content.Context;

import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.view.common.Navigator;
import com.daltanor.common.util.CoroutineContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashActivityPresenter_Factory implements Factory<SplashActivityPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  public SplashActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  /**
   * Dependencies are fetched in the constructor's parameter order on every call, and newInstance
   * uses new, so two calls yield two distinct presenters unless a caller caches the result.
   */
  @Override
  public SplashActivityPresenter get() {
    return newInstance(contextProvider.get(), navigatorProvider.get(), deviceInteractorProvider.get(), coroutineContextProvider.get());
  }

  public static SplashActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider) {
    return new SplashActivityPresenter_Factory(contextProvider, navigatorProvider, deviceInteractorProvider, coroutineContextProvider);
  }

  /**
   * Arguments are passed by position, so any change to SplashActivityPresenter's constructor
   * parameters must be mirrored here and in get.
   */
  public static SplashActivityPresenter newInstance(Context context, Navigator navigator,
      DeviceInteractor deviceInteractor, CoroutineContextProvider coroutineContextProvider) {
    return new SplashActivityPresenter(context, navigator, deviceInteractor, coroutineContextProvider);
  }
}
