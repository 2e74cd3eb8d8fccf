/*
 * Fills the injectable fields of a PairedActivity: the settings presenter field declared in the
 * base activity, and the activity's own presenter field. Each field receives a DoubleCheck lazy
 * wrapper around its provider, so no presenter is built during injection. The first get() on a
 * wrapper creates the presenter, and later calls return that same instance.
 */
package com.daltanor.audio.amelia.presentation.view.paired;

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class PairedActivity_MembersInjector implements MembersInjector<PairedActivity> {
  private final Provider<SettingActivityPresenter> settingsPresenterProvider;

  private final Provider<PairedActivityPresenter> presenterProvider;

  public PairedActivity_MembersInjector(
      Provider<SettingActivityPresenter> settingsPresenterProvider,
      Provider<PairedActivityPresenter> presenterProvider) {
    this.settingsPresenterProvider = settingsPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PairedActivity> create(
      Provider<SettingActivityPresenter> settingsPresenterProvider,
      Provider<PairedActivityPresenter> presenterProvider) {
    return new PairedActivity_MembersInjector(settingsPresenterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PairedActivity instance) {
    // The settings presenter field belongs to the base activity, so its assignment goes through
    // the base activity's injector.
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  public static void injectPresenter(PairedActivity instance,
      Lazy<PairedActivityPresenter> presenter) {
    // Direct field write, so presenter must be visible to this class, which shares the activity's
    // package.
    instance.presenter = presenter;
  }
}
