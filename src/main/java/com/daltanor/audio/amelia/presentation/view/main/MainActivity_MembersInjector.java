/*
 * Injects three lazily created presenters into a MainActivity. A SettingActivityPresenter goes
 * into the field declared by its base activity, then a MainActivityPresenter and a
 * PairedActivityPresenter go into the activity's own fields. Each is wrapped in a Dagger Lazy, so
 * none is built until the activity first calls get() on it. Each later get() on the same wrapper
 * returns that first object.
 */
package com.daltanor.audio.amelia.presentation.view.main;

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  private final Provider<MainActivityPresenter> presenterProvider;

  private final Provider<PairedActivityPresenter> settingsPresenterProvider;

  public MainActivity_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<MainActivityPresenter> presenterProvider,
      Provider<PairedActivityPresenter> settingsPresenterProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
    this.presenterProvider = presenterProvider;
    this.settingsPresenterProvider = settingsPresenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<MainActivityPresenter> presenterProvider,
      Provider<PairedActivityPresenter> settingsPresenterProvider) {
    return new MainActivity_MembersInjector(msettingsPresenterProvider, presenterProvider, settingsPresenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The base-class field is set first through the base injector's static method, so superclass
    // members are filled before the subclass's, and base injection logic stays in one place.
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
    // Each injectMembers call makes fresh wrappers, so caching is per activity instance. Two
    // activities share a presenter only if the provider itself returns the same one.
    injectSettingsPresenter(instance, DoubleCheck.lazy(settingsPresenterProvider));
  }

  public static void injectPresenter(MainActivity instance,
      Lazy<MainActivityPresenter> presenter) {
    instance.presenter = presenter;
  }

  public static void injectSettingsPresenter(MainActivity instance,
      Lazy<PairedActivityPresenter> settingsPresenter) {
    instance.settingsPresenter = settingsPresenter;
  }
}
