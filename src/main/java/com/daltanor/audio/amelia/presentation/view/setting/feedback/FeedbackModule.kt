/*
 * Dagger module that supplies FeedbackActivityPresenter from the activity's ViewModel store.
 */
package com.daltanor.audio.amelia.presentation.view.setting.feedback

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import dagger.Module
import dagger.Provides

@Module
class FeedbackModule {
    @Provides
    fun providePresenter(
        activity: FeedbackActivity,
        viewModelFactory: ViewModelProvider.Factory
    ): FeedbackActivityPresenter {
        // Returns the stored instance if one exists, otherwise builds one through the injected
        // factory.
        return ViewModelProviders.of(activity, viewModelFactory)[FeedbackActivityPresenter::class.java]
    }
}
