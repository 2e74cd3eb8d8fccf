/*
 * Dagger module that supplies SettingActivity's presenter from a ViewModelProvider bound to that
 * activity.
 */
package com.daltanor.audio.amelia.presentation.view.setting

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class SettingActivityModule {

    @Provides
    fun providePresenter(
        activity: SettingActivity,
        viewModelFactory: ViewModelProvider.Factory
    ): SettingActivityPresenter {
        // The provider keeps one presenter per activity across configuration changes instead of
        // building a new one each time.
        return ViewModelProviders.of(activity, viewModelFactory)[SettingActivityPresenter::class.java]
    }

}
