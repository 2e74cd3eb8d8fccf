/*
 * Builds the remap screen's presenter by resolving the activity and a ViewModelProvider.Factory
 * from their providers and handing both to the module's providePresenter method. Dagger calls
 * get() whenever the presenter is needed, and the static providePresenter rejects a null result.
 */
package com.daltanor.audio.amelia.presentation.view.remap.latest;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemapActivityLatestModule_ProvidePresenterFactory implements Factory<RemapActivityLatestPresenter> {
  private final RemapActivityLatestModule module;

  private final Provider<RemapActivityLatest> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RemapActivityLatestModule_ProvidePresenterFactory(RemapActivityLatestModule module,
      Provider<RemapActivityLatest> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public RemapActivityLatestPresenter get() {
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static RemapActivityLatestModule_ProvidePresenterFactory create(
      RemapActivityLatestModule module, Provider<RemapActivityLatest> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RemapActivityLatestModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  /**
   * Throws NullPointerException with the given message if the module method returns null, so
   * callers never receive a null presenter.
   */
  public static RemapActivityLatestPresenter providePresenter(
      RemapActivityLatestModule instance, RemapActivityLatest activity,
      ViewModelProvider.Factory viewModelFactory) {
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
