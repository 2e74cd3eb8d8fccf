/*
 * Wires AboutActivityPokemon into dagger.android injection. A subcomponent scoped with
 * ActivityScope and using AboutActivityModulePokemon is declared here, and its Factory is
 * contributed to the injector-factory map under AboutActivityPokemon.class.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityModulePokemon;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPokemon;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindAboutActivityPokemon.AboutActivityPokemonSubcomponent.class)
public abstract class AmeliaActivityModule_BindAboutActivityPokemon {
    private AmeliaActivityModule_BindAboutActivityPokemon() {
    }

    /**
     * Binds adds no code of its own; Dagger supplies the subcomponent Factory wherever
     * AndroidInjector.Factory for this key is looked up.
     */
    @Binds
    @IntoMap
    @ClassKey(AboutActivityPokemon.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AboutActivityPokemonSubcomponent.Factory builder);

    @ActivityScope
    @Subcomponent(modules = {AboutActivityModulePokemon.class})
    public interface AboutActivityPokemonSubcomponent extends AndroidInjector<AboutActivityPokemon> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AboutActivityPokemon> {

        }
    }
}
