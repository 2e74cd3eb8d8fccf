/*
 * Gives Dagger a DfuActivityPresenter obtained through the injected ViewModel factory.
 */
package com.daltanor.audio.amelia.presentation.view.dfu

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class DfuActivityModule {

    /**
     * The presenter comes from the activity's ViewModel store, so reinjection after a
     * configuration change returns the same instance.
     */
    @Provides
    fun providePresenter(activity: DfuActivity, viewModelFactory: ViewModelProvider.Factory) =
        ViewModelProviders.of(activity, viewModelFactory).get(DfuActivityPresenter::class.java)
}
