/*
 * Supplies the remap presenter to the dependency graph as a view model scoped to the remap
 * activity.
 */
package com.daltanor.audio.amelia.presentation.view.remap

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class RemapActivityModule {

    @Provides
    fun providePresenter(activity: RemapActivity, viewModelFactory: ViewModelProvider.Factory): RemapActivityPresenter {
        // Repeated lookups for the same activity return the stored instance, so state survives
        // configuration changes.
        return ViewModelProviders.of(activity, viewModelFactory)
                .get(RemapActivityPresenter::class.java)
    }


}
