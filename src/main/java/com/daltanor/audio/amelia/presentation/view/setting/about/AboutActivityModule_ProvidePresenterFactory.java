/*
 * Supplies the AboutActivityPresenter through the module's providePresenter method. get() resolves
 * the activity and the view-model factory, then calls the static providePresenter, which fails
 * fast when the module yields null instead of a presenter.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AboutActivityModule_ProvidePresenterFactory implements Factory<AboutActivityPresenter> {
  private final AboutActivityModule module;

  private final Provider<AboutActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Holds only providers, so creating the factory resolves nothing; the activity and view-model
   * factory are looked up later, in get().
   */
  public AboutActivityModule_ProvidePresenterFactory(AboutActivityModule module,
      Provider<AboutActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public AboutActivityPresenter get() {
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static AboutActivityModule_ProvidePresenterFactory create(AboutActivityModule module,
      Provider<AboutActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AboutActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  /**
   * Shared path for get() and any direct caller; a null from module.providePresenter becomes a
   * NullPointerException carrying the message below.
   */
  public static AboutActivityPresenter providePresenter(AboutActivityModule module,
      AboutActivity activity, ViewModelProvider.Factory viewModelFactory) {
    return Preconditions.checkNotNull(module.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
