/*
 * Fills both injectable fields of DfuActivity: the inherited settings presenter, through
 * BaseActivity_MembersInjector's static method, and its own presenter. Each field gets a new
 * DoubleCheck.lazy, so neither presenter is created until its first get(), and later get() calls
 * on that field return the same object.
 */
package com.daltanor.audio.amelia.presentation.view.dfu;

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DfuActivity_MembersInjector implements MembersInjector<DfuActivity> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  private final Provider<DfuActivityPresenter> presenterProvider;

  public DfuActivity_MembersInjector(Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<DfuActivityPresenter> presenterProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DfuActivity> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<DfuActivityPresenter> presenterProvider) {
    return new DfuActivity_MembersInjector(msettingsPresenterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(DfuActivity instance) {
    // Reuses the base injector so the parent field is set the same way as for a plain
    // BaseActivity. The base field is assigned before the subclass field.
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  public static void injectPresenter(DfuActivity instance,
      Lazy<DfuActivityPresenter> presenter) {
    instance.presenter = presenter;
  }
}
