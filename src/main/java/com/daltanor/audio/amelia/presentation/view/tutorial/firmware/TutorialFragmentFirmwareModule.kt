package com.daltanor.audio.amelia.presentation.view.tutorial.firmware

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragmentPresenter
import dagger.Module
import dagger.Provides

@Module
class TutorialFragmentFirmwareModule {
    /**
     * This fragment shares the dialog tutorial's presenter type. The instance is kept in this
     * fragment's ViewModelStore.
     */
    @Provides
    fun providePresenter(
        fragment: TutorialFragmentFirmware,
        viewModelFactory: ViewModelProvider.Factory
    ): TutorialDialogFragmentPresenter {
        return ViewModelProviders.of(
            fragment,
            viewModelFactory
        ).get(TutorialDialogFragmentPresenter::class.java)
    }
}
