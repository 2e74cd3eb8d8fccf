/*
 * Registers each screen activity with dagger.android, so that each one gets its own generated
 * subcomponent, scoped with @ActivityScope and built from the per-screen module listed beside it.
 * When an activity is injected through the Android injector, Dagger finds the subcomponent factory
 * made from the matching abstract method, creates one subcomponent for that activity instance and
 * fills its fields. Each subcomponent is a child of the component that includes this module, so it
 * can use the application-wide singletons as well as its own module's bindings. Nothing calls
 * these methods; Dagger only reads them at compile time.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module

import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivity
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivityModule
import com.daltanor.audio.amelia.presentation.view.eq_settings.EqSettingsActivity
import com.daltanor.audio.amelia.presentation.view.eq_settings.EqSettingsActivityModule
import com.daltanor.audio.amelia.presentation.view.eq_settings.latest.EQSettingsActivityLatest
import com.daltanor.audio.amelia.presentation.view.eq_settings.latest.EQSettingsActivityNewModule
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.main.MainActivityModule
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivity
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivityModule
import com.daltanor.audio.amelia.presentation.view.remap.RemapActivity
import com.daltanor.audio.amelia.presentation.view.remap.RemapActivityModule
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatest
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatestModule
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivity
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityModule
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivity
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityModule
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityModulePokemon
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPokemon
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivity
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivityModule
import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackActivity
import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackModule
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivity
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivityModule
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivity
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivityModule
import com.daltanor.audio.amelia.presentation.view.splash.SplashActivity
import com.daltanor.audio.amelia.presentation.view.splash.SplashActivityModule
import com.daltanor.audio.amelia.presentation.view.web.WebActivity
import com.daltanor.audio.amelia.presentation.view.web.WebActivityModule
import com.daltanor.base.presentation.internal.di.scope.ActivityScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class AmeliaActivityModule {

    /**
     * The return type decides which activity this entry serves: injecting a MainActivity resolves
     * to this subcomponent. A second method that returns the same type would make Dagger fail to
     * build the map.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [MainActivityModule::class])
    abstract fun bindMainActivity(): MainActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [DfuActivityModule::class])
    abstract fun bindDfuActivity(): DfuActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [PairedActivityModule::class])
    abstract fun bindPairActivity(): PairedActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [SettingActivityModule::class])
    abstract fun bindSettingActivity(): SettingActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [AncActivityModule::class])
    abstract fun bindAncActivity(): AncActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [AboutActivityModule::class])
    abstract fun bindAboutActivity(): AboutActivity

    /**
     * AboutActivity and AboutActivityPokemon are distinct classes, so each needs its own entry and
     * module. If only one is registered, injecting the other fails at runtime because no factory
     * is bound for its class.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [AboutActivityModulePokemon::class])
    abstract fun bindAboutActivityPokemon(): AboutActivityPokemon

    @ActivityScope
    @ContributesAndroidInjector(modules = [SplashActivityModule::class])
    abstract fun bindSplashActivity(): SplashActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [WebActivityModule::class])
    abstract fun bindWebActivity(): WebActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [FeedbackModule::class])
    abstract fun bindFeedBackActivity(): FeedbackActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [EqSettingsActivityModule::class])
    abstract fun bindEqSettingsActivity(): EqSettingsActivity

    /**
     * The latest EQ screen is a separate class with its own module. It is registered next to
     * EqSettingsActivity rather than in its place, so both stay injectable.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [EQSettingsActivityNewModule::class])
    abstract fun bindEQSettingsActivityLatest(): EQSettingsActivityLatest

    @ActivityScope
    @ContributesAndroidInjector(modules = [QuickSettingsActivityModule::class])
    abstract fun bindQuickSettingsActivity(): QuickSettingsActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [RemapActivityModule::class])
    abstract fun bindRemapActivity(): RemapActivity

    /**
     * The remap screens follow the same pattern: the older and latest activities each have their
     * own entry and module.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [RemapActivityLatestModule::class])
    abstract fun bindRemapActivityLatest(): RemapActivityLatest

    /**
     * Any activity added to the app needs its own method like this one. Without it, injecting that
     * activity through the Android injector throws at runtime, because the map has no factory for
     * its class.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [VoicePLangActivityModule::class])
    abstract fun bindVoicePLangActivity(): VoicePLangActivity



}
