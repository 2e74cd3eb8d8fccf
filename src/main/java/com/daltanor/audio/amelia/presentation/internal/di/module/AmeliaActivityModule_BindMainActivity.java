/*
 * Tells dagger-android how to inject MainActivity: a map entry keyed by its class points to a
 * factory that builds one subcomponent per activity instance.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.main.MainActivity;
import com.daltanor.audio.amelia.presentation.view.main.MainActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here makes Dagger generate its Factory in the parent component, and
 * that satisfies the binding method's parameter.
 */
@dagger.Module(subcomponents = AmeliaActivityModule_BindMainActivity.MainActivitySubcomponent.class)
public abstract class AmeliaActivityModule_BindMainActivity {
    /**
     * Never instantiated: Dagger only reads the abstract declarations.
     */
    private AmeliaActivityModule_BindMainActivity() {
    }

    /**
     * Map entry keyed by MainActivity.class; without it, injecting that activity fails at
     * runtime.
     */
    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

    /**
     * ActivityScope bindings from MainActivityModule live as long as one MainActivity's
     * subcomponent.
     */
    @ActivityScope
    @Subcomponent(modules = {MainActivityModule.class})
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

        // Dagger implements this, and create receives the activity and binds it into the new
        // subcomponent.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {

        }
    }
}
