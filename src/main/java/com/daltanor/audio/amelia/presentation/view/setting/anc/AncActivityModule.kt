/*
 * Dagger module that supplies AncActivityPresenter as a ViewModel scoped to AncActivity, built by
 * the injected factory, so the same instance is kept across configuration changes.
 */
package com.daltanor.audio.amelia.presentation.view.setting.anc

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import dagger.Module
import dagger.Provides

@Module
class AncActivityModule {
    @Provides
    fun providePresenter(activity: AncActivity, viewModelFactory: ViewModelProvider.Factory): AncActivityPresenter {
        return ViewModelProviders.of(activity, viewModelFactory).get(AncActivityPresenter::class.java)
    }
}
