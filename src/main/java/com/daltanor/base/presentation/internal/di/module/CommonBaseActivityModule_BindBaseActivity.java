package com.daltanor.base.presentation.internal.di.module;

import com.daltanor.base.presentation.internal.di.scope.ActivityScope;
import com.daltanor.common.view.base.BaseActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a Dagger module.
 * We use this to bind our Activity (sub component) to the Android classes and it will be added to our AndroidInjector
 */
@Module(subcomponents = {CommonBaseActivityModule_BindBaseActivity.BaseActivitySubcomponent.class})
public abstract class CommonBaseActivityModule_BindBaseActivity {

  // Private constructor, because the class only carries binding declarations and is never
  // instantiated.
  private CommonBaseActivityModule_BindBaseActivity() {
  }

  // Lookup is by the exact class of the instance, so a subclass of BaseActivity needs its own
  // entry.
  @Binds
  @IntoMap
  @ClassKey(BaseActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BaseActivitySubcomponent.Factory builder);

  // Each injected activity gets its own subcomponent, and ActivityScope bindings live as long as
  // it.
  @Subcomponent(modules = {BaseActivityModule.class})
  @ActivityScope
  public interface BaseActivitySubcomponent extends AndroidInjector<BaseActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BaseActivity> {}

  }
}
