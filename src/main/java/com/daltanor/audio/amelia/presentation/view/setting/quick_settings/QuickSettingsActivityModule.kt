/*
 * Dagger module that gets the activity's presenter from a ViewModelProvider built with the given
 * factory, so the activity's ViewModel store holds the instance across configuration changes.
 */
package com.daltanor.audio.amelia.presentation.view.setting.quick_settings

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import dagger.Module
import dagger.Provides

@Module
class QuickSettingsActivityModule {

    @Provides
    fun providePresenter(
        activity: QuickSettingsActivity,
        viewModelFactory: ViewModelProvider.Factory
    ): QuickSettingsActivityPresenter {
        return ViewModelProviders.of(
            activity,
            viewModelFactory
        ).get(QuickSettingsActivityPresenter::class.java)
    }

}
