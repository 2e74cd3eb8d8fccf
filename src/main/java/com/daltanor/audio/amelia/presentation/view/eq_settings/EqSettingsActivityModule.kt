package com.daltanor.audio.amelia.presentation.view.eq_settings

import dagger.Module

/**
 * Dagger module that declares no provider methods.
 */
@Module
class EqSettingsActivityModule {
}
