/*
 * Supplies a presenter for the variant About screen by handing the work to the module's
 * providePresenter method. Each get() call fetches the activity and the ViewModelProvider.Factory
 * from their providers and passes them, with the module, to the static providePresenter, which
 * rejects a null result.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AboutActivityModulePokemon_ProvidePresenterFactory implements Factory<AboutActivityPresenterPokemon> {
  /**
   * Module object whose providePresenter builds the presenter; every get() goes through this one
   * instance.
   */
  private final AboutActivityModulePokemon module;

  private final Provider<AboutActivityPokemon> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AboutActivityModulePokemon_ProvidePresenterFactory(AboutActivityModulePokemon module,
      Provider<AboutActivityPokemon> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Both providers are asked again on every call, so the activity and factory passed on are
   * whatever they hand out at that moment.
   */
  @Override
  public AboutActivityPresenterPokemon get() {
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static AboutActivityModulePokemon_ProvidePresenterFactory create(
      AboutActivityModulePokemon module, Provider<AboutActivityPokemon> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AboutActivityModulePokemon_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  /**
   * Usable without a factory instance; if the module returns null, checkNotNull throws a
   * NullPointerException with this message rather than letting null reach the field being
   * injected.
   */
  public static AboutActivityPresenterPokemon providePresenter(
      AboutActivityModulePokemon module, AboutActivityPokemon activity,
      ViewModelProvider.Factory viewModelFactory) {
    return Preconditions.checkNotNull(module.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
