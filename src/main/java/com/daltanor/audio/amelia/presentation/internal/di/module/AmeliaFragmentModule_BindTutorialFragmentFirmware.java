/*
 * Binds the subcomponent factory for TutorialFragmentFirmware into the class-keyed injector map.
 * Injecting that fragment creates a fragment-scoped subcomponent that draws its bindings from
 * TutorialFragmentFirmwareModule.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFragmentFirmware;
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFragmentFirmwareModule;
import com.daltanor.base.presentation.internal.di.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = AmeliaFragmentModule_BindTutorialFragmentFirmware.TutorialFragmentFirmwareSubcomponent.class
)
public abstract class AmeliaFragmentModule_BindTutorialFragmentFirmware {
  private AmeliaFragmentModule_BindTutorialFragmentFirmware() {}

  @Binds
  @IntoMap
  @ClassKey(TutorialFragmentFirmware.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TutorialFragmentFirmwareSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(
    modules = TutorialFragmentFirmwareModule.class
  )
  public interface TutorialFragmentFirmwareSubcomponent extends AndroidInjector<TutorialFragmentFirmware> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TutorialFragmentFirmware> {}
  }
}
