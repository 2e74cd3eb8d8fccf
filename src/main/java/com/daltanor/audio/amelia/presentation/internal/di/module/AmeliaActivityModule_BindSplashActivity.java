/*
 * Tells dagger-android how to inject SplashActivity: a map entry keyed by its class leads to a
 * factory, and that factory creates a fresh subcomponent for each activity instance, with
 * SplashActivityModule's bindings.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.splash.SplashActivity;
import com.daltanor.audio.amelia.presentation.view.splash.SplashActivityModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here has Dagger generate its Factory in the parent component, which
 * fills the binding method's parameter.
 */
@dagger.Module(subcomponents = AmeliaActivityModule_BindSplashActivity.SplashActivitySubcomponent.class)
public abstract class AmeliaActivityModule_BindSplashActivity {
    /**
     * The class is never instantiated, because Dagger only reads its abstract declarations.
     */
    private AmeliaActivityModule_BindSplashActivity() {
    }

    /**
     * Map entry keyed by SplashActivity.class; without it, injecting that activity fails at
     * runtime.
     */
    @Binds
    @IntoMap
    @ClassKey(SplashActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashActivitySubcomponent.Factory builder);

    /**
     * ActivityScope bindings from SplashActivityModule live as long as one SplashActivity's
     * subcomponent.
     */
    @ActivityScope
    @Subcomponent(modules = {SplashActivityModule.class})
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {

        // Dagger implements this, and create binds the given activity into the new subcomponent.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SplashActivity> {

        }
    }
}
