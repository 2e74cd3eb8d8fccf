/*
 * Registers how a SettingActivity gets its dependencies: its injector factory goes into the map,
 * keyed by activity class, that dagger.android reads when an activity asks to be injected. The
 * injector is a subcomponent built from SettingActivityModule and marked ActivityScope, so each
 * ActivityScope binding is kept once per subcomponent instance.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.setting.SettingActivity;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = AmeliaActivityModule_BindSettingActivity.SettingActivitySubcomponent.class
)
public abstract class AmeliaActivityModule_BindSettingActivity {
  /**
   * Private constructor, because the class only holds binding declarations and is never created.
   */
  private AmeliaActivityModule_BindSettingActivity() {}

  /**
   * Places the subcomponent factory in the class-keyed injector map; a second entry under the
   * SettingActivity key would be a duplicate-binding error.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent(modules = SettingActivityModule.class)
  public interface SettingActivitySubcomponent extends AndroidInjector<SettingActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingActivity> {}
  }
}
