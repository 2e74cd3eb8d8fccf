/*
 * Registers the injector for ConnectFragment in the fragment-keyed injector map. The subcomponent
 * is marked FragmentScope but lists no modules. Each FragmentScope binding is kept once per
 * subcomponent instance, and any other binding must come from a parent component or an @Inject
 * constructor.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment;
import com.daltanor.base.presentation.internal.di.scope.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = AmeliaFragmentModule_BindConnectFragment.ConnectFragmentSubcomponent.class
)
public abstract class AmeliaFragmentModule_BindConnectFragment {
  private AmeliaFragmentModule_BindConnectFragment() {}

  /**
   * Places the subcomponent factory under the ConnectFragment key; two entries with this key would
   * fail as a duplicate map binding.
   */
  @Binds
  @IntoMap
  @ClassKey(ConnectFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ConnectFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface ConnectFragmentSubcomponent extends AndroidInjector<ConnectFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConnectFragment> {}
  }
}
