/*
 * Supplies a QuickSettingsActivityPresenter by delegating to
 * QuickSettingsActivityModule.providePresenter with the activity and a ViewModelProvider.Factory.
 * The constructor and create only store the module and the two providers, so nothing is resolved
 * until get(). get() then pulls both dependencies and passes them to the static providePresenter,
 * which refuses a null result.
 */
package com.daltanor.audio.amelia.presentation.view.setting.quick_settings;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuickSettingsActivityModule_ProvidePresenterFactory implements Factory<QuickSettingsActivityPresenter> {
  private final QuickSettingsActivityModule module;

  private final Provider<QuickSettingsActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public QuickSettingsActivityModule_ProvidePresenterFactory(QuickSettingsActivityModule module,
      Provider<QuickSettingsActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public QuickSettingsActivityPresenter get() {
    // Both providers are resolved on every call, activity first and then the factory, and nothing
    // is cached here, so each get() runs the module method again.
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static QuickSettingsActivityModule_ProvidePresenterFactory create(
      QuickSettingsActivityModule module, Provider<QuickSettingsActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new QuickSettingsActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  public static QuickSettingsActivityPresenter providePresenter(
      QuickSettingsActivityModule instance, QuickSettingsActivity activity,
      ViewModelProvider.Factory viewModelFactory) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so callers never receive a null presenter.
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
