/*
 * Dagger module that provides AboutActivityPresenterPokemon as a ViewModel scoped to the
 * AboutActivityPokemon it is given.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class AboutActivityModulePokemon {

    /**
     * ViewModelProviders.of keyed to the activity reuses an existing presenter across
     * configuration changes. The factory builds one only when none exists yet.
     */
    @Provides
    fun providePresenter(activity: AboutActivityPokemon, viewModelFactory: ViewModelProvider.Factory): AboutActivityPresenterPokemon =
        ViewModelProviders.of(activity, viewModelFactory).get(AboutActivityPresenterPokemon::class.java)
}
