/*
 * Provides TutorialDialogFragmentPresenter for TutorialDialogFragment by delegating to
 * TutorialDialogFragmentModule.providePresenter, which receives the fragment and a
 * ViewModelProvider.Factory drawn from injected providers. create builds the factory from
 * providers, and the static providePresenter can run the module method directly with plain values.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TutorialDialogFragmentModule_ProvidePresenterFactory implements Factory<TutorialDialogFragmentPresenter> {
  private final TutorialDialogFragmentModule module;

  private final Provider<TutorialDialogFragment> fragmentProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TutorialDialogFragmentModule_ProvidePresenterFactory(TutorialDialogFragmentModule module,
      Provider<TutorialDialogFragment> fragmentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Both providers are queried on every call and the module method runs each time; this class
   * caches nothing.
   */
  @Override
  public TutorialDialogFragmentPresenter get() {
    return providePresenter(module, fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static TutorialDialogFragmentModule_ProvidePresenterFactory create(
      TutorialDialogFragmentModule module,
      Provider<TutorialDialogFragment> fragmentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TutorialDialogFragmentModule_ProvidePresenterFactory(module, fragmentProvider, viewModelFactoryProvider);
  }

  /**
   * A null from the module is turned into a NullPointerException with the message below, because
   * the provision is not marked nullable.
   */
  public static TutorialDialogFragmentPresenter providePresenter(
      TutorialDialogFragmentModule instance, TutorialDialogFragment fragment,
      ViewModelProvider.Factory viewModelFactory) {
    return Preconditions.checkNotNull(instance.providePresenter(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
