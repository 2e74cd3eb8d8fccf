/*
 * Connects AncActivity to dagger.android. The nested subcomponent uses AncActivityModule under
 * ActivityScope, and its Factory is placed into the map of injector factories keyed by
 * AncActivity.class.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivity;
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindAncActivity.AncActivitySubcomponent.class)
public abstract class AmeliaActivityModule_BindAncActivity {
    private AmeliaActivityModule_BindAncActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(AncActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AncActivitySubcomponent.Factory builder);

    /**
     * Objects scoped with ActivityScope inside this subcomponent are shared only within one
     * injection of one AncActivity.
     */
    @ActivityScope
    @Subcomponent(modules = {AncActivityModule.class})
    public interface AncActivitySubcomponent extends AndroidInjector<AncActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AncActivity> {

        }
    }
}
