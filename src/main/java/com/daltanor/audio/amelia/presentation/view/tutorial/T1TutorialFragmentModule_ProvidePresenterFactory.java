/*
 * Supplies a TutorialDialogFragmentPresenter for T1TutorialFragment by calling
 * T1TutorialFragmentModule.providePresenter with the fragment and a ViewModelProvider.Factory
 * taken from injected providers. It yields the same presenter type as the TutorialDialogFragment
 * module, but takes a T1TutorialFragment as input.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class T1TutorialFragmentModule_ProvidePresenterFactory implements Factory<TutorialDialogFragmentPresenter> {
  private final T1TutorialFragmentModule module;

  private final Provider<T1TutorialFragment> fragmentProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public T1TutorialFragmentModule_ProvidePresenterFactory(T1TutorialFragmentModule module,
      Provider<T1TutorialFragment> fragmentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Nothing is cached here: every call reads both providers again and reruns the module method.
   */
  @Override
  public TutorialDialogFragmentPresenter get() {
    return providePresenter(module, fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static T1TutorialFragmentModule_ProvidePresenterFactory create(
      T1TutorialFragmentModule module, Provider<T1TutorialFragment> fragmentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new T1TutorialFragmentModule_ProvidePresenterFactory(module, fragmentProvider, viewModelFactoryProvider);
  }

  /**
   * A null result from the module becomes a NullPointerException carrying the message below, so
   * injection sites never receive null through this path.
   */
  public static TutorialDialogFragmentPresenter providePresenter(T1TutorialFragmentModule instance,
      T1TutorialFragment fragment, ViewModelProvider.Factory viewModelFactory) {
    return Preconditions.checkNotNull(instance.providePresenter(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
