/*
 * Dagger module that gives a TutorialDialogFragment a TutorialDialogFragmentPresenter kept in that
 * fragment's ViewModelStore, so later injections reuse the stored instance instead of building
 * another.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class TutorialDialogFragmentModule {
    @Provides
    fun providePresenter(fragment: TutorialDialogFragment,  viewModelFactory: ViewModelProvider.Factory): TutorialDialogFragmentPresenter {
        return ViewModelProviders.of(fragment, viewModelFactory).get(TutorialDialogFragmentPresenter::class.java)
    }
}
