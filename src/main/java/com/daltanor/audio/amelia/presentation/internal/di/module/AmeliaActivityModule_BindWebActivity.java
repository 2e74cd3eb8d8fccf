/*
 * Registers the injector for WebActivity in the activity-keyed injector map. Its subcomponent uses
 * WebActivityModule and ActivityScope, so each ActivityScope binding is kept once per subcomponent
 * instance.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.web.WebActivity;
import com.daltanor.audio.amelia.presentation.view.web.WebActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = AmeliaActivityModule_BindWebActivity.WebActivitySubcomponent.class
)
public abstract class AmeliaActivityModule_BindWebActivity {
  /**
   * Private constructor, because the class only holds binding declarations and is never created.
   */
  private AmeliaActivityModule_BindWebActivity() {}

  /**
   * Maps the WebActivity class to the subcomponent factory; a duplicate key in this map would fail
   * at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(WebActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WebActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent(modules = WebActivityModule.class)
  public interface WebActivitySubcomponent extends AndroidInjector<WebActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WebActivity> {}
  }
}
