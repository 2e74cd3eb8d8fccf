/*
 * Registers the injector for VoicePLangActivity in the class-keyed map that dagger.android uses to
 * inject activities. The subcomponent behind it takes its bindings from VoicePLangActivityModule,
 * and because it is marked ActivityScope, each ActivityScope binding is kept once per subcomponent
 * instance.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivity;
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = AmeliaActivityModule_BindVoicePLangActivity.VoicePLangActivitySubcomponent.class
)
public abstract class AmeliaActivityModule_BindVoicePLangActivity {
  /**
   * Private constructor, because the class only holds binding declarations and is never created.
   */
  private AmeliaActivityModule_BindVoicePLangActivity() {}

  /**
   * Adds the subcomponent factory under the VoicePLangActivity key; registering the same key twice
   * would fail as a duplicate map binding.
   */
  @Binds
  @IntoMap
  @ClassKey(VoicePLangActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VoicePLangActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent(modules = VoicePLangActivityModule.class)
  public interface VoicePLangActivitySubcomponent extends AndroidInjector<VoicePLangActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VoicePLangActivity> {}
  }
}
