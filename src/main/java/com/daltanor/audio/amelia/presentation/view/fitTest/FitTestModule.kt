/*
 * Dagger module that gives the fit-test presenter as a ViewModel tied to the fragment and built by
 * the injected factory.
 */
package com.daltanor.audio.amelia.presentation.view.fitTest

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class FitTestModule {

    @Provides
    fun providePresenter(fragment: FitTestFragment, viewModelFactory: ViewModelProvider.Factory): FitTestPresenter {
        return ViewModelProviders.of(fragment, viewModelFactory).get(FitTestPresenter::class.java)
    }

}
