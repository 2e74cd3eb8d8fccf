/*
 * Makes QuickSettingsActivity injectable through dagger.android. An ActivityScope subcomponent
 * over QuickSettingsActivityModule is declared, and its Factory is contributed to the multibound
 * injector-factory map keyed by QuickSettingsActivity.class.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivity;
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindQuickSettingsActivity.QuickSettingsActivitySubcomponent.class)
public abstract class AmeliaActivityModule_BindQuickSettingsActivity {
    private AmeliaActivityModule_BindQuickSettingsActivity() {
    }

    /**
     * The parameter is the subcomponent Factory; Binds exposes it as AndroidInjector.Factory so it
     * fits the map's value type.
     */
    @Binds
    @IntoMap
    @ClassKey(QuickSettingsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(QuickSettingsActivitySubcomponent.Factory builder);

    @ActivityScope
    @Subcomponent(modules = {QuickSettingsActivityModule.class})
    public interface QuickSettingsActivitySubcomponent extends AndroidInjector<QuickSettingsActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<QuickSettingsActivity> {

        }
    }
}
