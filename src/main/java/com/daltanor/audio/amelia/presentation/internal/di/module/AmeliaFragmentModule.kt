/*
 * Registers fragments with dagger.android, so each gets a generated subcomponent when it is
 * injected through the Android injector. Fragments that list a module get extra bindings from it;
 * the first four get only what the parent graph offers. Most entries carry @FragmentScope, so a
 * binding scoped that way is shared within one fragment instance.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module

import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestFragment
import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestModule
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.audio.amelia.presentation.view.main.dashboard.DashboardFragment
import com.daltanor.audio.amelia.presentation.view.main.device_selection.DeviceSelectionFragment
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment
import com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragment
import com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragmentModule
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragment
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragmentModule
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFragmentFirmware
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFragmentFirmwareModule
import com.daltanor.base.presentation.internal.di.scope.FragmentScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class AmeliaFragmentModule {

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun bindLandingFragment(): LandingFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun bindConnectFragment(): ConnectFragment

    @ContributesAndroidInjector
    abstract fun binDeviceSelctionFragment(): DeviceSelectionFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun bindDevicesFragment(): DashboardFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [FitTestModule::class])
    abstract fun bindFitTestFragment(): FitTestFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [T1TutorialFragmentModule::class])
    abstract fun bindT1TutorialDialogFragment(): T1TutorialFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [TutorialDialogFragmentModule::class])
    abstract fun bindTutorialDialogFragment(): TutorialDialogFragment

    /**
     * Each return type must appear only once in this module, because Dagger keys the injector map
     * by fragment class.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TutorialFragmentFirmwareModule::class])
    abstract fun bindTutorialFragmentFirmware(): TutorialFragmentFirmware




}
