/*
 * Injects the About activity's fields: the settings presenter inherited from the base activity,
 * then this activity's own presenter. Each is wrapped in DoubleCheck.lazy, so the presenter is
 * only created on the first get() of its Lazy and is reused on later calls.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about;

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  private final Provider<AboutActivityPresenter> presenterProvider;

  public AboutActivity_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<AboutActivityPresenter> presenterProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AboutActivity> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<AboutActivityPresenter> presenterProvider) {
    return new AboutActivity_MembersInjector(msettingsPresenterProvider, presenterProvider);
  }

  /**
   * Runs the base-class helper before the subclass field, following the class hierarchy. Each run
   * makes new Lazy wrappers, so repeated injection discards the earlier holders.
   */
  @Override
  public void injectMembers(AboutActivity instance) {
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  /**
   * Assigns the presenter field directly, so that field must be at least package-visible.
   */
  public static void injectPresenter(AboutActivity instance,
      Lazy<AboutActivityPresenter> presenter) {
    instance.presenter = presenter;
  }
}
