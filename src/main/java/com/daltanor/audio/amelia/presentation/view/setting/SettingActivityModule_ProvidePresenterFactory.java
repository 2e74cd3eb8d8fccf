/*
 * Builds the settings screen's presenter by resolving the SettingActivity and a
 * ViewModelProvider.Factory and passing both to the module's providePresenter method. The static
 * providePresenter then refuses a null result.
 */
package com.daltanor.audio.amelia.presentation.view.setting;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingActivityModule_ProvidePresenterFactory implements Factory<SettingActivityPresenter> {
  private final SettingActivityModule module;

  private final Provider<SettingActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SettingActivityModule_ProvidePresenterFactory(SettingActivityModule module,
      Provider<SettingActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public SettingActivityPresenter get() {
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static SettingActivityModule_ProvidePresenterFactory create(SettingActivityModule module,
      Provider<SettingActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SettingActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  /**
   * Throws NullPointerException with the fixed message when the module returns null, which keeps
   * the presenter binding non-null.
   */
  public static SettingActivityPresenter providePresenter(SettingActivityModule instance,
      SettingActivity activity, ViewModelProvider.Factory viewModelFactory) {
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
