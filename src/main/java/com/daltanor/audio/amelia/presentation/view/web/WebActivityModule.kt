/*
 * Gives Dagger the WebActivityPresenter as a ViewModel scoped to WebActivity, built by the
 * injected factory.
 */
package com.daltanor.audio.amelia.presentation.view.web

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class WebActivityModule {

    @Provides
    fun providePresenter(activity: WebActivity, viewModelFactory: ViewModelProvider.Factory): WebActivityPresenter {
        return ViewModelProviders.of(activity, viewModelFactory).get(WebActivityPresenter::class.java)
    }
}
