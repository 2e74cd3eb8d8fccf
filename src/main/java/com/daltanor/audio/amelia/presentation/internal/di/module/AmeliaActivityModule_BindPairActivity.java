/*
 * Wires PairedActivity into dagger.android injection. The declared subcomponent uses
 * PairedActivityModule with ActivityScope, and the module binds its Factory into the
 * injector-factory map under PairedActivity.class.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.paired.PairedActivity;
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindPairActivity.PairedActivitySubcomponent.class)
public abstract class AmeliaActivityModule_BindPairActivity {
    private AmeliaActivityModule_BindPairActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(PairedActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PairedActivitySubcomponent.Factory builder);

    /**
     * Each PairedActivity that is injected gets its own subcomponent instance, so its scoped
     * bindings are not shared with other activities.
     */
    @ActivityScope
    @Subcomponent(modules = {PairedActivityModule.class})
    public interface PairedActivitySubcomponent extends AndroidInjector<PairedActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PairedActivity> {

        }
    }
}
