/*
 * Turns the module's providePresenter method into a Dagger Factory. Each get() takes the current
 * DfuActivity and ViewModelProvider.Factory from their providers and passes them to the module.
 * The static providePresenter rejects a null result, so a module method that returns null fails at
 * injection time rather than later.
 */
package com.daltanor.audio.amelia.presentation.view.dfu;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DfuActivityModule_ProvidePresenterFactory implements Factory<DfuActivityPresenter> {
  private final DfuActivityModule module;

  private final Provider<DfuActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DfuActivityModule_ProvidePresenterFactory(DfuActivityModule module,
      Provider<DfuActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public DfuActivityPresenter get() {
    // This factory keeps no instance between calls, so each call goes through the module again.
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static DfuActivityModule_ProvidePresenterFactory create(DfuActivityModule module,
      Provider<DfuActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DfuActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  public static DfuActivityPresenter providePresenter(DfuActivityModule instance,
      DfuActivity activity, ViewModelProvider.Factory viewModelFactory) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
