/*
 * Adds the injector factory for TutorialDialogFragment to the class-keyed map, so injecting that
 * fragment creates a subcomponent built from TutorialDialogFragmentModule.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragment;
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragmentModule;
import com.daltanor.base.presentation.internal.di.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = AmeliaFragmentModule_BindTutorialDialogFragment.TutorialDialogFragmentSubcomponent.class
)
public abstract class AmeliaFragmentModule_BindTutorialDialogFragment {
  /**
   * The private constructor means this abstract module is never instantiated; it only declares
   * bindings.
   */
  private AmeliaFragmentModule_BindTutorialDialogFragment() {}

  @Binds
  @IntoMap
  @ClassKey(TutorialDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TutorialDialogFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(
    modules = TutorialDialogFragmentModule.class
  )
  public interface TutorialDialogFragmentSubcomponent extends AndroidInjector<TutorialDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TutorialDialogFragment> {}
  }
}
