/*
 * Fills an existing FeedbackActivity's fields. It sets the base activity's settings presenter
 * through BaseActivity_MembersInjector, then the activity's own presenter. Both are wrapped in
 * Lazy, so neither presenter is built during injection.
 */
package com.daltanor.audio.amelia.presentation.view.setting.feedback;

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  private final Provider<FeedbackActivityPresenter> presenterProvider;

  public FeedbackActivity_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<FeedbackActivityPresenter> presenterProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FeedbackActivity> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<FeedbackActivityPresenter> presenterProvider) {
    return new FeedbackActivity_MembersInjector(msettingsPresenterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
    // DoubleCheck.lazy defers creation to the first Lazy.get() and keeps returning that first
    // instance afterwards.
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  public static void injectPresenter(FeedbackActivity instance,
      Lazy<FeedbackActivityPresenter> presenter) {
    // Direct field write, so FeedbackActivity.presenter must not be private. A null Lazy passed in
    // is stored as is.
    instance.presenter = presenter;
  }
}
