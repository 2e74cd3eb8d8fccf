/*
 * Registers the factory of a subcomponent that injects BaseFragment instances using
 * BaseFragmentModule, under the BaseFragment class key in the multibound injector-factory map. The
 * subcomponent carries ActivityScope, so its scoped bindings live as long as one subcomponent
 * instance.
 */
package com.daltanor.base.presentation.internal.di.module;

import com.daltanor.base.presentation.internal.di.scope.ActivityScope;
import com.daltanor.common.view.base.BaseFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {CommonBaseFragmentModule_BindBaseFragment.BaseFragmentSubcomponent.class})
public abstract class CommonBaseFragmentModule_BindBaseFragment {

  // The class only holds binding declarations and is never instantiated.
  private CommonBaseFragmentModule_BindBaseFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(BaseFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BaseFragmentSubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent(modules = {BaseFragmentModule.class})
  public interface BaseFragmentSubcomponent extends AndroidInjector<BaseFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BaseFragment> {}
  }

}
