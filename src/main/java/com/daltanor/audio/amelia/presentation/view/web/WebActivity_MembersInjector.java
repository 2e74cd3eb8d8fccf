/*
 * Injects two lazily built presenters into a WebActivity: the settings presenter declared by the
 * base activity, and the web presenter that WebActivity declares itself. injectMembers fills the
 * base-class field first through BaseActivity_MembersInjector, then its own field.
 */
package com.daltanor.audio.amelia.presentation.view.web;

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class WebActivity_MembersInjector implements MembersInjector<WebActivity> {
  private final Provider<SettingActivityPresenter> settingPresenterProvider;

  private final Provider<WebActivityPresenter> presenterProvider;

  public WebActivity_MembersInjector(
      Provider<SettingActivityPresenter> settingPresenterProvider,
      Provider<WebActivityPresenter> presenterProvider) {
    this.settingPresenterProvider = settingPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WebActivity> create(
      Provider<SettingActivityPresenter> settingPresenterProvider,
      Provider<WebActivityPresenter> presenterProvider) {
    return new WebActivity_MembersInjector(settingPresenterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(WebActivity instance) {
    // Inherited members are injected before the subclass's own, in superclass-to-subclass order.
    // Each Lazy builds its presenter on the first get() and returns that same instance afterwards.
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  public static void injectPresenter(WebActivity instance, Lazy<WebActivityPresenter> presenter) {
    // The field is assigned directly, so WebActivity must expose presenter to this package. A
    // second call replaces the earlier Lazy.
    instance.presenter = presenter;
  }
}
