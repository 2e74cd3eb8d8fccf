/*
 * Registers the injector for LandingFragment in the fragment-keyed injector map. The subcomponent
 * is marked FragmentScope and lists no modules, so it draws bindings from parent components and
 * @Inject constructors. A FragmentScope binding is kept once per subcomponent instance.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment;
import com.daltanor.base.presentation.internal.di.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = AmeliaFragmentModule_BindLandingFragment.LandingFragmentSubcomponent.class
)
public abstract class AmeliaFragmentModule_BindLandingFragment {
  private AmeliaFragmentModule_BindLandingFragment() {}

  /**
   * Places the factory under the LandingFragment key; a duplicate key would fail as a conflicting
   * map binding.
   */
  @Binds
  @IntoMap
  @ClassKey(LandingFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LandingFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface LandingFragmentSubcomponent extends AndroidInjector<LandingFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LandingFragment> {}
  }
}
