/*
 * Supplies FeedbackActivityPresenter instances by passing the current FeedbackActivity and
 * ViewModelProvider.Factory to FeedbackModule.providePresenter, refusing a null result.
 */
package com.daltanor.audio.amelia.presentation.view.setting.feedback;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackModule_ProvidePresenterFactory implements Factory<FeedbackActivityPresenter> {
  private final FeedbackModule module;

  private final Provider<FeedbackActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FeedbackModule_ProvidePresenterFactory(FeedbackModule module,
      Provider<FeedbackActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public FeedbackActivityPresenter get() {
    // Both arguments are fetched anew on each call and no result is kept, so every get() invokes
    // the module method again.
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static FeedbackModule_ProvidePresenterFactory create(FeedbackModule module,
      Provider<FeedbackActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FeedbackModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  public static FeedbackActivityPresenter providePresenter(FeedbackModule instance,
      FeedbackActivity activity, ViewModelProvider.Factory viewModelFactory) {
    // A null return from the module method becomes a NullPointerException carrying this message;
    // any non-null result is returned unchanged.
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
