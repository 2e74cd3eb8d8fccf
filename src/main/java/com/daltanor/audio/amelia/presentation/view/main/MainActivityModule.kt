/*
 * Dagger module that gives the main presenter as a ViewModel tied to the activity and built by the
 * injected factory.
 */
package com.daltanor.audio.amelia.presentation.view.main

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class MainActivityModule {

    @Provides
    fun providePresenter(activity: MainActivity, viewModelFactory: ViewModelProvider.Factory): MainActivityPresenter {
        return ViewModelProviders.of(activity, viewModelFactory).get(MainActivityPresenter::class.java)
    }

}
