/*
 * Dagger module that supplies the firmware tutorial presenter through the injected factory and the
 * fragment's ViewModelProvider.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class TutorialFragmentFirmwareModule {
    /**
     * The instance is kept in this fragment's ViewModelStore.
     */
    @Provides
    fun providePresenter(
        fragment: TutorialFragmentFirmware,
        viewModelFactory: ViewModelProvider.Factory
    ): TutorialFirmwareFragmentPresenter {
        // get returns the instance already in the store if there is one, so the factory builds a
        // presenter only on the first request.
        return ViewModelProviders.of(
            fragment,
            viewModelFactory
        ).get(TutorialFirmwareFragmentPresenter::class.java)
    }
}
