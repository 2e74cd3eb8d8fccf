/*
 * Lets dagger.android inject DfuActivity. An ActivityScope subcomponent is declared with
 * DfuActivityModule, and the module maps DfuActivity.class to that subcomponent's Factory in the
 * injector-factory map.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivity;
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindDfuActivity.DfuActivitySubcomponent.class)
public abstract class AmeliaActivityModule_BindDfuActivity {
    /**
     * Private constructor: the module is used through its annotations and never instantiated.
     */
    private AmeliaActivityModule_BindDfuActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(DfuActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DfuActivitySubcomponent.Factory builder);

    @ActivityScope
    @Subcomponent(modules = {DfuActivityModule.class})
    public interface DfuActivitySubcomponent extends AndroidInjector<DfuActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DfuActivity> {

        }
    }
}
