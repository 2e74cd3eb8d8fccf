/*
 * Empty Dagger module for the activity; it declares no bindings.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings.latest

import dagger.Module

@Module
class EQSettingsActivityNewModule
