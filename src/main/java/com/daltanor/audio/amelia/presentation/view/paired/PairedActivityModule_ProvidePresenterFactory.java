/*
 * Supplies a PairedActivityPresenter to Dagger by delegating to the module's own providePresenter
 * method. get() first resolves the activity and the ViewModelProvider.Factory from their
 * providers. It then passes both, with the stored module, to the static providePresenter, which
 * rejects a null result.
 */
package com.daltanor.audio.amelia.presentation.view.paired;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PairedActivityModule_ProvidePresenterFactory implements Factory<PairedActivityPresenter> {
  private final PairedActivityModule module;

  private final Provider<PairedActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PairedActivityModule_ProvidePresenterFactory(PairedActivityModule module,
      Provider<PairedActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public PairedActivityPresenter get() {
    // Both providers are read again on every call and nothing is cached here, so a second get()
    // asks the module for a presenter again.
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static PairedActivityModule_ProvidePresenterFactory create(PairedActivityModule module,
      Provider<PairedActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PairedActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  public static PairedActivityPresenter providePresenter(PairedActivityModule instance,
      PairedActivity activity, ViewModelProvider.Factory viewModelFactory) {
    // A null from the module throws NullPointerException with this message, rather than passing
    // null on to the injection site.
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
