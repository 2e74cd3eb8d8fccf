/*
 * Supplies a WebActivityPresenter by asking a WebActivityModule to build one from the WebActivity
 * and a ViewModelProvider.Factory. Each get() resolves the activity and factory providers. It then
 * passes them, with the stored module, to the static providePresenter, which turns a null result
 * into an exception.
 */
package com.daltanor.audio.amelia.presentation.view.web;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebActivityModule_ProvidePresenterFactory implements Factory<WebActivityPresenter> {
  private final WebActivityModule module;

  private final Provider<WebActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public WebActivityModule_ProvidePresenterFactory(WebActivityModule module,
      Provider<WebActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public WebActivityPresenter get() {
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static WebActivityModule_ProvidePresenterFactory create(WebActivityModule module,
      Provider<WebActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new WebActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  public static WebActivityPresenter providePresenter(WebActivityModule instance,
      WebActivity activity, ViewModelProvider.Factory viewModelFactory) {
    // Throws NullPointerException with this message when the module returns null, because there is
    // no fallback presenter. The module is called again on every get().
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
