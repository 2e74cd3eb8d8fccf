/*
 * Hooks EqSettingsActivity into dagger.android. The module declares an ActivityScope subcomponent
 * over EqSettingsActivityModule and contributes that subcomponent's Factory to the
 * injector-factory map under EqSettingsActivity.class.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.eq_settings.EqSettingsActivity;
import com.daltanor.audio.amelia.presentation.view.eq_settings.EqSettingsActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindEqSettingsActivity.EqSettingsActivitySubcomponent.class)
public abstract class AmeliaActivityModule_BindEqSettingsActivity {
    private AmeliaActivityModule_BindEqSettingsActivity() {
    }

    /**
     * IntoMap with ClassKey puts this Factory in the map that dagger.android searches by the
     * concrete activity class.
     */
    @Binds
    @IntoMap
    @ClassKey(EqSettingsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EqSettingsActivitySubcomponent.Factory builder);

    @ActivityScope
    @Subcomponent(modules = {EqSettingsActivityModule.class})
    public interface EqSettingsActivitySubcomponent extends AndroidInjector<EqSettingsActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EqSettingsActivity> {

        }
    }
}
