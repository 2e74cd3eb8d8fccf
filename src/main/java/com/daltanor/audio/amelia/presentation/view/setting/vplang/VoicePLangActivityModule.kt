/*
 * Provides the presenter from a ViewModelProvider scoped to the activity, so it survives
 * configuration changes.
 */
package com.daltanor.audio.amelia.presentation.view.setting.vplang

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import dagger.Module
import dagger.Provides

/**
 * voiceLanguageAvtivity module class
 */
@Module
class VoicePLangActivityModule {
    @Provides
    fun providePresenter(activity: VoicePLangActivity, viewModelFactory: ViewModelProvider.Factory):
            VoicePLangActivityPresenter =
            ViewModelProviders.of(activity, viewModelFactory).get(VoicePLangActivityPresenter::class.java)
}
