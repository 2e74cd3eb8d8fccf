/*
 * Fills the two injected presenter fields of an already created VoicePLangActivity. injectMembers
 * first sets the base activity's settings presenter through BaseActivity_MembersInjector, then
 * this activity's presenter. Both are passed as Lazy wrappers, so neither presenter is built
 * during injection, and no other dependency is resolved.
 */
package com.daltanor.audio.amelia.presentation.view.setting.vplang;

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class VoicePLangActivity_MembersInjector implements MembersInjector<VoicePLangActivity> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  private final Provider<VoicePLangActivityPresenter> presenterProvider;

  public VoicePLangActivity_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<VoicePLangActivityPresenter> presenterProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VoicePLangActivity> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<VoicePLangActivityPresenter> presenterProvider) {
    return new VoicePLangActivity_MembersInjector(msettingsPresenterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(VoicePLangActivity instance) {
    // DoubleCheck.lazy defers presenter creation to the first Lazy.get() and then returns the same
    // instance from that Lazy. The base-class field is injected first.
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  public static void injectPresenter(VoicePLangActivity instance,
      Lazy<VoicePLangActivityPresenter> presenter) {
    // A direct field assignment, so the field must not be private. No null check is done.
    instance.presenter = presenter;
  }
}
