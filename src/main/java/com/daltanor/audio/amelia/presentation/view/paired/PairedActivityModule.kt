/*
 * Dagger module that supplies the paired screen's presenter as a ViewModel.
 */
package com.daltanor.audio.amelia.presentation.view.paired

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class PairedActivityModule {
    /**
     * Scopes the presenter to the activity, so the same instance survives configuration changes.
     */
    @Provides
    fun providePresenter(
        activity: PairedActivity,
        viewModelFactory: ViewModelProvider.Factory
    ) =
        ViewModelProviders.of(activity, viewModelFactory).get(PairedActivityPresenter::class.java)
}
