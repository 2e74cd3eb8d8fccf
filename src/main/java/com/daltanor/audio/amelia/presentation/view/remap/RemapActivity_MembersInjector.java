/*
 * Fills a RemapActivity's injectable fields: the base activity's settings presenter and the
 * activity's own presenter. Each field gets a DoubleCheck lazy wrapper around its provider, so
 * injection itself builds no presenter. The first get() on a wrapper creates the presenter, and
 * later get() calls on that wrapper return the same instance.
 */
package com.daltanor.audio.amelia.presentation.view.remap;

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class RemapActivity_MembersInjector implements MembersInjector<RemapActivity> {
  private final Provider<SettingActivityPresenter> settingsPresenterProvider;

  private final Provider<RemapActivityPresenter> presenterProvider;

  public RemapActivity_MembersInjector(
      Provider<SettingActivityPresenter> settingsPresenterProvider,
      Provider<RemapActivityPresenter> presenterProvider) {
    this.settingsPresenterProvider = settingsPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RemapActivity> create(
      Provider<SettingActivityPresenter> settingsPresenterProvider,
      Provider<RemapActivityPresenter> presenterProvider) {
    return new RemapActivity_MembersInjector(settingsPresenterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(RemapActivity instance) {
    // The settings presenter field is declared in the base activity, so the base activity's
    // injector performs that assignment.
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  public static void injectPresenter(RemapActivity instance,
      Lazy<RemapActivityPresenter> presenter) {
    // Plain field assignment, which requires presenter to be accessible from this class in the
    // activity's package.
    instance.presenter = presenter;
  }
}
