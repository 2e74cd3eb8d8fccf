/*
 * Supplies a RemapActivityPresenter to Dagger by delegating to the module's providePresenter
 * method. get() resolves the activity and the ViewModelProvider.Factory from their providers
 * first. It then hands both, with the stored module, to the static providePresenter, which refuses
 * a null result.
 */
package com.daltanor.audio.amelia.presentation.view.remap;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemapActivityModule_ProvidePresenterFactory implements Factory<RemapActivityPresenter> {
  private final RemapActivityModule module;

  private final Provider<RemapActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RemapActivityModule_ProvidePresenterFactory(RemapActivityModule module,
      Provider<RemapActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public RemapActivityPresenter get() {
    // The providers are read again on every call and no result is kept, so each get() asks the
    // module again.
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static RemapActivityModule_ProvidePresenterFactory create(RemapActivityModule module,
      Provider<RemapActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RemapActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  public static RemapActivityPresenter providePresenter(RemapActivityModule instance,
      RemapActivity activity, ViewModelProvider.Factory viewModelFactory) {
    // If the module returns null, this throws NullPointerException with the given message, so the
    // injection site never receives null.
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
