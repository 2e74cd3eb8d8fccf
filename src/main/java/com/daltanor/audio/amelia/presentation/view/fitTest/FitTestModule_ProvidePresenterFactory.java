/*
 * Supplies FitTestPresenter objects by pulling a fragment and a ViewModelProvider.Factory from
 * their providers and passing them to FitTestModule.providePresenter, rejecting a null result.
 * get() is the runtime path. The static create and providePresenter methods let wiring code build
 * this factory, or call the module directly with objects already in hand.
 */
package com.daltanor.audio.amelia.presentation.view.fitTest;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FitTestModule_ProvidePresenterFactory implements Factory<FitTestPresenter> {
  private final FitTestModule module;

  private final Provider<FitTestFragment> fragmentProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FitTestModule_ProvidePresenterFactory(FitTestModule module,
      Provider<FitTestFragment> fragmentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public FitTestPresenter get() {
    // Both providers are queried on every get(), so each call may yield a new presenter unless the
    // module or the providers cache one.
    return providePresenter(module, fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static FitTestModule_ProvidePresenterFactory create(FitTestModule module,
      Provider<FitTestFragment> fragmentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FitTestModule_ProvidePresenterFactory(module, fragmentProvider, viewModelFactoryProvider);
  }

  public static FitTestPresenter providePresenter(FitTestModule instance,
      FitTestFragment fragment, ViewModelProvider.Factory viewModelFactory) {
    // A null from the module becomes a NullPointerException carrying this message rather than
    // reaching the injected code.
    return Preconditions.checkNotNull(instance.providePresenter(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
