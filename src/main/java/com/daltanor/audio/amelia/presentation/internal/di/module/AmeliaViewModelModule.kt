/*
 * Adds each presenter to a Dagger multibound map of ViewModel, keyed by the presenter's class
 * through ViewModelKey. Each abstract @Binds method only tells Dagger to build the map entry with
 * the presenter's own injectable constructor; no code runs here. Whatever injects that map can
 * look up a presenter by class, so a presenter with no entry here cannot be obtained that way.
 * Duplicate keys make Dagger fail at compile time, so each class may appear only once.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module

import androidx.lifecycle.ViewModel

import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivityPresenter
import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestPresenter
import com.daltanor.audio.amelia.presentation.view.main.MainActivityPresenter
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivityPresenter
import com.daltanor.audio.amelia.presentation.view.remap.RemapActivityPresenter
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatestPresenter
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPresenter
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPresenterPokemon
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivityPresenter
import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackActivityPresenter
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivityPresenter
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivityPresenter
import com.daltanor.audio.amelia.presentation.view.splash.SplashActivityPresenter
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragmentPresenter
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFirmwareFragmentPresenter
import com.daltanor.audio.amelia.presentation.view.web.WebActivityPresenter
import com.daltanor.base.presentation.view.model.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class AmeliaViewModelModule {

    /**
     * The key class must match the parameter type. Keying an entry by one presenter while binding
     * a different one would return the wrong presenter for that lookup.
     */
    @ViewModelKey(MainActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindMainActivityViewModel(presenter: MainActivityPresenter): ViewModel

    @ViewModelKey(PairedActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindPairActivityViewModel(presenter: PairedActivityPresenter): ViewModel

    @ViewModelKey(DfuActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindDfuActivityViewModel(presenter: DfuActivityPresenter): ViewModel

    @ViewModelKey(SettingActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindSettingActivityViewModel(presenter: SettingActivityPresenter): ViewModel

    @ViewModelKey(AboutActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindAboutctivityViewModel(presenter: AboutActivityPresenter): ViewModel

    /**
     * AboutActivityPresenterPokemon has its own key, separate from AboutActivityPresenter, so each
     * About screen gets its own presenter.
     */
    @ViewModelKey(AboutActivityPresenterPokemon::class)
    @Binds
    @IntoMap
    abstract fun bindAboutctivityPokemonViewModel(presenter: AboutActivityPresenterPokemon): ViewModel

    @ViewModelKey(AncActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindAncActivityViewModel(presenter: AncActivityPresenter): ViewModel

    @ViewModelKey(SplashActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindSplashActivityViewModel(presenter: SplashActivityPresenter): ViewModel

    @ViewModelKey(WebActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindWebActivityViewModel(presenter: WebActivityPresenter): ViewModel

    @ViewModelKey(FeedbackActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindFeedActivityViewModel(presenter: FeedbackActivityPresenter): ViewModel

    @ViewModelKey(QuickSettingsActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindQuickSettingsActivityViewModel(presenter: QuickSettingsActivityPresenter): ViewModel

    @ViewModelKey(RemapActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindRemapActivity(presenter: RemapActivityPresenter): ViewModel

    /**
     * The older and latest remap presenters use separate keys, so both can sit in the map at the
     * same time.
     */
    @ViewModelKey(RemapActivityLatestPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindRemapActivityLatest(presenter: RemapActivityLatestPresenter): ViewModel

    @ViewModelKey(VoicePLangActivityPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindVoicePLangActivityViewModel(presenter: VoicePLangActivityPresenter): ViewModel

    /**
     * Fragment presenters go into the same map as the activity presenters; the map makes no
     * distinction between the two.
     */
    @ViewModelKey(FitTestPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindFitTestModel(presenter: FitTestPresenter): ViewModel

    @ViewModelKey(TutorialDialogFragmentPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindTutorialDialogFragmentModel(presenter: TutorialDialogFragmentPresenter): ViewModel

    /**
     * A new presenter needs an entry like this one, with a key that is unique in the map, before
     * anything can look it up by class.
     */
    @ViewModelKey(TutorialFirmwareFragmentPresenter::class)
    @Binds
    @IntoMap
    abstract fun bindTutorialFirmwareFragmentModel(presenter: TutorialFirmwareFragmentPresenter): ViewModel





}
