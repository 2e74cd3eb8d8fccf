/*
 * Supplies the remap screen's presenter through Dagger by fetching it from the activity's
 * ViewModel store, so it survives configuration changes.
 */
package com.daltanor.audio.amelia.presentation.view.remap.latest

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class RemapActivityLatestModule {
    @Provides
    fun providePresenter(
        activity: RemapActivityLatest,
        viewModelFactory: ViewModelProvider.Factory
    ): RemapActivityLatestPresenter {
        return ViewModelProviders.of(activity, viewModelFactory)[RemapActivityLatestPresenter::class.java]
    }
}
