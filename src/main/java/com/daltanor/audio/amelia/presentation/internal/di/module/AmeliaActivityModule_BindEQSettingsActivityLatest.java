/*
 * Registers EQSettingsActivityLatest for dagger.android injection. Its subcomponent is built from
 * EQSettingsActivityNewModule under ActivityScope, and the subcomponent Factory is bound into the
 * injector-factory map with EQSettingsActivityLatest.class as the key.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.eq_settings.latest.EQSettingsActivityLatest;
import com.daltanor.audio.amelia.presentation.view.eq_settings.latest.EQSettingsActivityNewModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindEQSettingsActivityLatest.EQSettingsActivityLatestSubcomponent.class)
public abstract  class AmeliaActivityModule_BindEQSettingsActivityLatest {

    private AmeliaActivityModule_BindEQSettingsActivityLatest() {
    }

    @Binds
    @IntoMap
    @ClassKey(EQSettingsActivityLatest.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EQSettingsActivityLatestSubcomponent.Factory builder);

    /**
     * The module listed here is EQSettingsActivityNewModule, so changes to this activity's
     * bindings belong in that module.
     */
    @ActivityScope
    @Subcomponent(modules = {EQSettingsActivityNewModule.class})
    public interface EQSettingsActivityLatestSubcomponent extends AndroidInjector<EQSettingsActivityLatest> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EQSettingsActivityLatest> {

        }
    }
}
