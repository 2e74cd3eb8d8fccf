/*
 * Registers AboutActivity with dagger.android. The module declares an ActivityScope subcomponent
 * built from AboutActivityModule, and binds that subcomponent's Factory into the multibound map of
 * injector factories keyed by AboutActivity.class.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivity;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindAboutActivity.AboutActivitySubcomponent.class)
public abstract class AmeliaActivityModule_BindAboutActivity {
    private AmeliaActivityModule_BindAboutActivity() {
    }

    /**
     * The class key lets the injector find this Factory from the activity's class; a second
     * binding under the same key makes Dagger reject the graph.
     */
    @Binds
    @IntoMap
    @ClassKey(AboutActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AboutActivitySubcomponent.Factory builder);

    @ActivityScope
    @Subcomponent(modules = {AboutActivityModule.class})
    public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AboutActivity> {

        }
    }
}
