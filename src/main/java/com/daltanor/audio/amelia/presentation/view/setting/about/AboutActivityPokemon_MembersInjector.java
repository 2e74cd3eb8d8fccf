/*
 * Fills the injectable fields of the variant About activity: first the settings presenter declared
 * on the base activity, then the activity's own presenter. Both are wrapped with DoubleCheck.lazy,
 * so neither presenter is built until the activity first calls get() on its Lazy. Later calls
 * return that same cached object.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about;

import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class AboutActivityPokemon_MembersInjector implements MembersInjector<AboutActivityPokemon> {
  private final Provider<SettingActivityPresenter> msettingsPresenterProvider;

  private final Provider<AboutActivityPresenterPokemon> presenterProvider;

  public AboutActivityPokemon_MembersInjector(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<AboutActivityPresenterPokemon> presenterProvider) {
    this.msettingsPresenterProvider = msettingsPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AboutActivityPokemon> create(
      Provider<SettingActivityPresenter> msettingsPresenterProvider,
      Provider<AboutActivityPresenterPokemon> presenterProvider) {
    return new AboutActivityPokemon_MembersInjector(msettingsPresenterProvider, presenterProvider);
  }

  /**
   * Base-class field first, through the base injector's static helper, then this class's own
   * field. Each call wraps the providers in fresh Lazy objects, so injecting the same activity
   * twice replaces both holders.
   */
  @Override
  public void injectMembers(AboutActivityPokemon instance) {
    BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(msettingsPresenterProvider));
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  /**
   * Assigns the activity's presenter field directly, so that field cannot be private.
   */
  public static void injectPresenter(AboutActivityPokemon instance,
      Lazy<AboutActivityPresenterPokemon> presenter) {
    instance.presenter = presenter;
  }
}
