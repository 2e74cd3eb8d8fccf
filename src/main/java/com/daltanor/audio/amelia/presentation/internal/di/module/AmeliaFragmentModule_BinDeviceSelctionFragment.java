/*
 * Registers the injector for DeviceSelectionFragment in the fragment-keyed map that dagger.android
 * reads. The subcomponent carries no scope annotation and lists no modules, so it cannot hold
 * scoped bindings of its own. It also sees only its parent's bindings and @Inject-constructed
 * types.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.main.device_selection.DeviceSelectionFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = AmeliaFragmentModule_BinDeviceSelctionFragment.DeviceSelectionFragmentSubcomponent.class
)
public abstract class AmeliaFragmentModule_BinDeviceSelctionFragment {
  private AmeliaFragmentModule_BinDeviceSelctionFragment() {}

  /**
   * Maps the DeviceSelectionFragment class to the subcomponent factory; a duplicate key here would
   * be rejected at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(DeviceSelectionFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DeviceSelectionFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface DeviceSelectionFragmentSubcomponent extends AndroidInjector<DeviceSelectionFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeviceSelectionFragment> {}
  }
}
