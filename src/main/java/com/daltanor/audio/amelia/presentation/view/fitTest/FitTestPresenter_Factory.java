/*
 * Builds FitTestPresenter objects through their constructor, taking a Context, a
 * CoroutineContextProvider and a DeviceInteractor from three providers on each get() call. The
 * static create wraps providers into a new factory. newInstance constructs a presenter from values
 * already resolved, so callers holding the instances can skip the providers.
 */
package com.daltanor.audio.amelia.presentation.view.fitTest;

import android.content.Context;

import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.common.util.CoroutineContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FitTestPresenter_Factory implements Factory<FitTestPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public FitTestPresenter_Factory(Provider<Context> contextProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.contextProvider = contextProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  @Override
  public FitTestPresenter get() {
    // The providers are asked in constructor-argument order each time and nothing is cached here,
    // so repeated get() calls return distinct presenter objects.
    return newInstance(contextProvider.get(), coroutineContextProvider.get(), deviceInteractorProvider.get());
  }

  public static FitTestPresenter_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new FitTestPresenter_Factory(contextProvider, coroutineContextProvider, deviceInteractorProvider);
  }

  public static FitTestPresenter newInstance(Context context,
      CoroutineContextProvider coroutineContextProvider,
      DeviceInteractor deviceInteractor) {
    // Arguments go through unchanged in the order the FitTestPresenter constructor declares, with
    // no null checks at this level.
    return new FitTestPresenter(context, coroutineContextProvider, deviceInteractor);
  }
}
