/*
 * Registers FeedbackActivity with dagger.android. The subcomponent here draws its bindings from
 * FeedbackModule under ActivityScope, and its Factory is added to the injector-factory map keyed
 * by FeedbackActivity.class.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackActivity;
import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackModule;
import com.daltanor.base.presentation.internal.di.scope.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AmeliaActivityModule_BindFeedBackActivity.FeedbackActivitySubcomponent.class)
public abstract class AmeliaActivityModule_BindFeedBackActivity {
    private AmeliaActivityModule_BindFeedBackActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(FeedbackActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FeedbackActivitySubcomponent.Factory builder);

    @ActivityScope
    @Subcomponent(modules = {FeedbackModule.class})
    public interface FeedbackActivitySubcomponent extends AndroidInjector<FeedbackActivity> {

        // Empty factory interface: inheriting AndroidInjector.Factory already declares the create
        // method that receives the activity instance.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FeedbackActivity> {

        }
    }
}
