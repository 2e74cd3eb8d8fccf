/*
 * Supplies a VoicePLangActivityPresenter by delegating to
 * VoicePLangActivityModule.providePresenter with the activity and a ViewModelProvider.Factory. The
 * constructor and create only keep references, and resolution happens in get(). get() pulls both
 * dependencies and passes them to the static providePresenter, which rejects a null result.
 */
package com.daltanor.audio.amelia.presentation.view.setting.vplang;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VoicePLangActivityModule_ProvidePresenterFactory implements Factory<VoicePLangActivityPresenter> {
  private final VoicePLangActivityModule module;

  private final Provider<VoicePLangActivity> activityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public VoicePLangActivityModule_ProvidePresenterFactory(VoicePLangActivityModule module,
      Provider<VoicePLangActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public VoicePLangActivityPresenter get() {
    // Resolves the activity, then the factory, on every call. Nothing is cached, so each get()
    // asks the module for a presenter again.
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static VoicePLangActivityModule_ProvidePresenterFactory create(
      VoicePLangActivityModule module, Provider<VoicePLangActivity> activityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new VoicePLangActivityModule_ProvidePresenterFactory(module, activityProvider, viewModelFactoryProvider);
  }

  public static VoicePLangActivityPresenter providePresenter(
      VoicePLangActivityModule instance, VoicePLangActivity activity,
      ViewModelProvider.Factory viewModelFactory) {
    // Throws a NullPointerException with this message when the module method returns null, so a
    // missing presenter fails here rather than later.
    return Preconditions.checkNotNull(instance.providePresenter(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
