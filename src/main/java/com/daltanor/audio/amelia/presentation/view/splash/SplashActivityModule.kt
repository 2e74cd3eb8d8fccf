/*
 * Builds the presenter through ViewModelProviders, so it is created by the injected factory only
 * once and is then reused from the activity's ViewModelStore across configuration changes.
 */
package com.daltanor.audio.amelia.presentation.view.splash

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class SplashActivityModule {
    
    @Provides
    fun providePresenter(activity: SplashActivity,
                         viewModelFactory: ViewModelProvider.Factory): SplashActivityPresenter
            = ViewModelProviders.of(activity, viewModelFactory).get(SplashActivityPresenter::class.java)
    
}
