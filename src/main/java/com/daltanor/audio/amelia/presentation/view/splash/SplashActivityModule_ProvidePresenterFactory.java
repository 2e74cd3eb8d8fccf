/*
 * Supplies SplashActivityPresenter instances by delegating to
 * SplashActivityModule.providePresenter, passing it the activity and a ViewModelProvider.Factory
 * taken from two injected providers. The static create and providePresenter methods let callers
 * build the factory, or run the provision directly, without going through an instance.
 */
package com.daltanor.audio.amelia.presentation.view.splash;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashActivityModule_ProvidePresenterFactory implements Factory<SplashActivityPresenter> {
  private final SplashActivityModule module;

  private final Provider<SplashActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SplashActivityModule_ProvidePresenterFactory(SplashActivityModule module,
      Provider<SplashActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Each call reads both providers again and invokes the module method afresh; this class caches
   * nothing, so any sharing of one presenter depends on the providers or the caller.
   */
  @Override
  public SplashActivityPresenter get() {
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static SplashActivityModule_ProvidePresenterFactory create(SplashActivityModule module,
      Provider<SplashActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SplashActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  /**
   * If the module method returns null, this throws a NullPointerException with the message below
   * instead of handing null to the injection site.
   */
  public static SplashActivityPresenter providePresenter(SplashActivityModule instance,
      SplashActivity activity, ViewModelProvider.Factory viewModelFactory) {
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
