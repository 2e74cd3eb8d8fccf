/*
 * Supplies a TutorialFirmwareFragmentPresenter by calling a TutorialFragmentFirmwareModule with
 * the fragment and a ViewModelProvider.Factory, both taken from providers. Each get() resolves
 * both providers and routes the call through the static providePresenter, which rejects a null
 * result. The module is held directly rather than through a provider, so every get() uses the same
 * module object.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Leaves the choice of presenter to the module's providePresenter.
 */
public final class TutorialFragmentFirmwareModule_ProvidePresenterFactory implements Factory<TutorialFirmwareFragmentPresenter> {
  private final TutorialFragmentFirmwareModule module;

  private final Provider<TutorialFragmentFirmware> fragmentProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TutorialFragmentFirmwareModule_ProvidePresenterFactory(
      TutorialFragmentFirmwareModule module,
      Provider<TutorialFragmentFirmware> fragmentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public TutorialFirmwareFragmentPresenter get() {
    return providePresenter(module, fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static TutorialFragmentFirmwareModule_ProvidePresenterFactory create(
      TutorialFragmentFirmwareModule module,
      Provider<TutorialFragmentFirmware> fragmentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TutorialFragmentFirmwareModule_ProvidePresenterFactory(module, fragmentProvider, viewModelFactoryProvider);
  }

  public static TutorialFirmwareFragmentPresenter providePresenter(
      TutorialFragmentFirmwareModule instance,
      com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFragmentFirmware fragment,
      ViewModelProvider.Factory viewModelFactory) {
    // A null from the module throws NullPointerException with this message, so null never flows on
    // into injection. The module method runs on every get(), so any reuse of a presenter has to
    // happen inside the module.
    return Preconditions.checkNotNull(instance.providePresenter(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
