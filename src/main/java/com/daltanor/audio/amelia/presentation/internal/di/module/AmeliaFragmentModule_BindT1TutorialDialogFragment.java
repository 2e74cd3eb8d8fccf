/*
 * Registers, under the T1TutorialFragment class key, the factory of a fragment-scoped subcomponent
 * whose graph includes T1TutorialFragmentModule. Dagger Android can then look up that key when
 * injecting a T1TutorialFragment and build the subcomponent that fills the fragment's fields.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragment;
import com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragmentModule;
import com.daltanor.base.presentation.internal.di.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = AmeliaFragmentModule_BindT1TutorialDialogFragment.T1TutorialFragmentSubcomponent.class
)
public abstract class AmeliaFragmentModule_BindT1TutorialDialogFragment {
  /**
   * The module is read only for its annotations and abstract bindings, so it is never
   * instantiated.
   */
  private AmeliaFragmentModule_BindT1TutorialDialogFragment() {}

  @Binds
  @IntoMap
  @ClassKey(T1TutorialFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(T1TutorialFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(
    modules = T1TutorialFragmentModule.class
  )
  public interface T1TutorialFragmentSubcomponent extends AndroidInjector<T1TutorialFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<T1TutorialFragment> {}
  }
}
