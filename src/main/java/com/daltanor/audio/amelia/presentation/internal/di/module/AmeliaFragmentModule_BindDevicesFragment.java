/*
 * Registers the injector for DashboardFragment in the fragment-keyed injector map. The
 * subcomponent is marked FragmentScope and lists no modules, so a FragmentScope binding is kept
 * once per subcomponent instance. Every other binding comes from parent components or @Inject
 * constructors.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.main.dashboard.DashboardFragment;
import com.daltanor.base.presentation.internal.di.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = AmeliaFragmentModule_BindDevicesFragment.DashboardFragmentSubcomponent.class
)
public abstract class AmeliaFragmentModule_BindDevicesFragment {
  private AmeliaFragmentModule_BindDevicesFragment() {}

  /**
   * Keyed by DashboardFragment, which is the class looked up when that fragment is injected; a
   * duplicate key would be a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(DashboardFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DashboardFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface DashboardFragmentSubcomponent extends AndroidInjector<DashboardFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DashboardFragment> {}
  }
}
