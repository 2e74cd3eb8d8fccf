/*
 * Supplies AncActivityPresenter instances by handing the current AncActivity and
 * ViewModelProvider.Factory to AncActivityModule.providePresenter, and rejects a null result from
 * that module method.
 */
package com.daltanor.audio.amelia.presentation.view.setting.anc;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AncActivityModule_ProvidePresenterFactory implements Factory<AncActivityPresenter> {
  private final AncActivityModule module;

  private final Provider<AncActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AncActivityModule_ProvidePresenterFactory(AncActivityModule module,
      Provider<AncActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public AncActivityPresenter get() {
    // Both arguments are fetched from their providers on every call and nothing is cached here, so
    // each get() runs the module method again.
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static AncActivityModule_ProvidePresenterFactory create(AncActivityModule module,
      Provider<AncActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AncActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  public static AncActivityPresenter providePresenter(AncActivityModule instance,
      AncActivity activity, ViewModelProvider.Factory viewModelFactory) {
    // checkNotNull throws a NullPointerException with this message when the module method returns
    // null; any other result is passed back unchanged.
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
