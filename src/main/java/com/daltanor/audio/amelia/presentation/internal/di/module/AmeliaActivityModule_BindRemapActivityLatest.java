/*
 * Registers RemapActivityLatest with dagger.android. Its ActivityScope subcomponent takes bindings
 * from RemapActivityLatestModule, and the Factory of that subcomponent is bound into the
 * injector-factory map keyed by RemapActivityLatest.class.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatest;
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatestModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindRemapActivityLatest.RemapActivityLatestSubcomponent.class)
public abstract class AmeliaActivityModule_BindRemapActivityLatest {
    private AmeliaActivityModule_BindRemapActivityLatest() {
    }

    @Binds
    @IntoMap
    @ClassKey(RemapActivityLatest.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RemapActivityLatestSubcomponent.Factory builder);

    @ActivityScope
    @Subcomponent(modules = {RemapActivityLatestModule.class})
    public interface RemapActivityLatestSubcomponent extends AndroidInjector<RemapActivityLatest> {

        // Extending AndroidInjector.Factory gives the create method that dagger.android calls with
        // the activity being injected.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RemapActivityLatest> {

        }
    }
}
