/*
 * Connects RemapActivity to dagger.android. The module declares a subcomponent that uses
 * RemapActivityModule under ActivityScope and places that subcomponent's Factory into the
 * injector-factory map under RemapActivity.class.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.remap.RemapActivity;
import com.daltanor.audio.amelia.presentation.view.remap.RemapActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindRemapActivity.RemapActivitySubcomponent.class)
public abstract class AmeliaActivityModule_BindRemapActivity {
    private AmeliaActivityModule_BindRemapActivity() {
    }

    /**
     * RemapActivityLatest is registered under a separate key, so both activities can have entries
     * in the same map.
     */
    @Binds
    @IntoMap
    @ClassKey(RemapActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RemapActivitySubcomponent.Factory builder);

    @ActivityScope
    @Subcomponent(modules = {RemapActivityModule.class})
    public interface RemapActivitySubcomponent extends AndroidInjector<RemapActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RemapActivity> {

        }
    }
}
