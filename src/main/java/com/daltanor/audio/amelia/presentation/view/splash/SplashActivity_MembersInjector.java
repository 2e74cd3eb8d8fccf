/*
 * Fills SplashActivity's injectable fields: the settings presenter it inherits from the base
 * activity and its own SplashActivityPresenter. Each is wrapped in a Dagger Lazy, so neither
 * presenter is built until it is first requested.
 */
package com.daltanor.audio.amelia.presentation.view.splash;

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  private final Provider<SplashActivityPresenter> presenterProvider;

  public SplashActivity_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<SplashActivityPresenter> presenterProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<SplashActivityPresenter> presenterProvider) {
    return new SplashActivity_MembersInjector(msettingsPresenterProvider, presenterProvider);
  }

  /**
   * The inherited field is set through BaseActivity_MembersInjector before the subclass field.
   * DoubleCheck.lazy makes each Lazy call its provider at most once and then reuse that result,
   * but every injectMembers call creates fresh Lazy wrappers.
   */
  @Override
  public void injectMembers(SplashActivity instance) {
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  public static void injectPresenter(SplashActivity instance,
      Lazy<SplashActivityPresenter> presenter) {
    instance.presenter = presenter;
  }
}
