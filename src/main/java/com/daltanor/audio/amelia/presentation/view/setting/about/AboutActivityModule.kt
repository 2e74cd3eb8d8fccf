/*
 * Dagger module that provides AboutActivityPresenter as a ViewModel scoped to the AboutActivity it
 * is given.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class AboutActivityModule {

    /**
     * ViewModelProviders.of keyed to the activity hands back the same presenter across
     * configuration changes. The factory runs only when none exists yet.
     */
    @Provides
    fun providePresenter(activity: AboutActivity, viewModelFactory: ViewModelProvider.Factory): AboutActivityPresenter =
        ViewModelProviders.of(activity, viewModelFactory).get(AboutActivityPresenter::class.java)
}
