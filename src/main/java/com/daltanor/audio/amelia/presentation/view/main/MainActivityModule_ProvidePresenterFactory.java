/*
 * Supplies MainActivityPresenter objects by taking a MainActivity and a ViewModelProvider.Factory
 * from their providers and handing them to MainActivityModule.providePresenter. get() resolves
 * both providers and delegates to the static providePresenter. Any caller holding the module and
 * both objects can use providePresenter directly, while create only wraps the three arguments into
 * a factory.
 */
package com.daltanor.audio.amelia.presentation.view.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityModule_ProvidePresenterFactory implements Factory<MainActivityPresenter> {
  private final MainActivityModule module;

  private final Provider<MainActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MainActivityModule_ProvidePresenterFactory(MainActivityModule module,
      Provider<MainActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public MainActivityPresenter get() {
    // Providers are resolved on every call, so the activity passed in is whatever activityProvider
    // yields at that moment, and no presenter is kept between calls.
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static MainActivityModule_ProvidePresenterFactory create(MainActivityModule module,
      Provider<MainActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MainActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  public static MainActivityPresenter providePresenter(MainActivityModule instance,
      MainActivity activity, ViewModelProvider.Factory viewModelFactory) {
    // A null presenter from the module throws a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
