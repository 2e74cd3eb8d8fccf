/*
 * Injects BaseActivity's settings-presenter field with a Dagger Lazy that wraps the presenter
 * provider, so no presenter is built until the activity first asks for it. The static inject
 * method is also called by DfuActivity_MembersInjector to set the same inherited field.
 */
package com.daltanor.audio.amelia.presentation.view.common.activity;

import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  public BaseActivity_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider) {
    return new BaseActivity_MembersInjector(msettingsPresenterProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // DoubleCheck.lazy memoizes the result: the first get() calls the provider, and every later
    // get() on that same Lazy returns the same object.
    injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
  }

  public static void injectMsettingsPresenter(BaseActivity instance,
      Lazy<SettingActivityPresenter> msettingsPresenter) {
    instance.msettingsPresenter = msettingsPresenter;
  }
}
