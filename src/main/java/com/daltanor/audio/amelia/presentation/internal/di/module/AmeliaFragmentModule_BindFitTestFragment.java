/*
 * Registers the injector for FitTestFragment in the fragment-keyed injector map. This is the one
 * fragment subcomponent shown that installs its own module, FitTestModule, besides being marked
 * FragmentScope. Its FragmentScope bindings are kept once per subcomponent instance.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestFragment;
import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestModule;
import com.daltanor.base.presentation.internal.di.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = AmeliaFragmentModule_BindFitTestFragment.FitTestFragmentSubcomponent.class
)
public abstract class AmeliaFragmentModule_BindFitTestFragment {
  private AmeliaFragmentModule_BindFitTestFragment() {}

  /**
   * Maps the FitTestFragment class to the subcomponent factory; a second entry for this key would
   * be rejected at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(FitTestFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FitTestFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = FitTestModule.class)
  public interface FitTestFragmentSubcomponent extends AndroidInjector<FitTestFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FitTestFragment> {}
  }
}
