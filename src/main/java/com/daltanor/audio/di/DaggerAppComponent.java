/*
 * Builds the app's dependency graph and injects the application, its activities and its fragments.
 * The Builder takes the AndroidApplication, creates the four modules with no arguments, and the
 * constructor's initialize call fills every provider field in dependency order, wrapping the
 * context, repositories, BLE objects, coroutine context and ViewModelFactory so each is built once
 * per component. inject(AndroidApplication) hands the application three dispatching injectors, all
 * backed by the same class-keyed map of 26 subcomponent-factory providers. At runtime a screen's
 * class is looked up in that map, a subcomponent is created for that one instance, and its inject
 * sets the screen's fields. Most presenters reach screens through per-screen modules that receive
 * the component-wide ViewModelFactory, itself built from a class-keyed map of 17 presenter
 * providers.
 */
package com.daltanor.audio.di;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.daltanor.audio.AndroidApplication;
import com.daltanor.audio.AndroidApplication_MembersInjector;
import com.daltanor.audio.amelia.data.bluetooth.BtDeviceMapper;
import com.daltanor.audio.amelia.data.bluetooth.BtDeviceMapper_Factory;
import com.daltanor.audio.amelia.data.bluetooth.repository.BleScannerRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory;
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository;
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindAboutActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindAboutActivityPokemon;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindAncActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindDfuActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindEQSettingsActivityLatest;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindEqSettingsActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindFeedBackActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindMainActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindPairActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindQuickSettingsActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindRemapActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindRemapActivityLatest;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindSettingActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindSplashActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindVoicePLangActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaActivityModule_BindWebActivity;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaBtModule;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaBtModule_ProvideBleDeviceRepositoryFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaBtModule_ProvideBleScannerFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaBtModule_ProvideBleScannerRepoFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaBtModule_ProvideChNotifyUuidFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaBtModule_ProvideChWriteUuidFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaBtModule_ProvideServiceUuidFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaDbModule;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaDbModule_ProvideFirmwareRepositoryFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaDbModule_ProvideSharedPrefRepositoryFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaFragmentModule_BinDeviceSelctionFragment;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaFragmentModule_BindConnectFragment;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaFragmentModule_BindDevicesFragment;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaFragmentModule_BindFitTestFragment;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaFragmentModule_BindLandingFragment;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaFragmentModule_BindT1TutorialDialogFragment;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaFragmentModule_BindTutorialDialogFragment;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaFragmentModule_BindTutorialFragmentFirmware;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaModule;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaModule_ProvideDeviceInteractFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaModule_ProvideEarphoneRepositoryFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaModule_ProvideLocProviderRepositoryFactory;
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaModule_ProvideNavigatorFactory;
import com.daltanor.audio.amelia.presentation.view.common.Navigator;
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivity;
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivityModule;
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.dfu.DfuActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.eq_settings.EqSettingsActivity;
import com.daltanor.audio.amelia.presentation.view.eq_settings.EqSettingsActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.eq_settings.latest.EQSettingsActivityLatest;
import com.daltanor.audio.amelia.presentation.view.eq_settings.latest.EQSettingsActivityLatest_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestFragment;
import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestFragment_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestModule;
import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestPresenter;
import com.daltanor.audio.amelia.presentation.view.fitTest.FitTestPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.main.MainActivity;
import com.daltanor.audio.amelia.presentation.view.main.MainActivityModule;
import com.daltanor.audio.amelia.presentation.view.main.MainActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.main.MainActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.main.MainActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.main.MainActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment;
import com.daltanor.audio.amelia.presentation.view.main.dashboard.DashboardFragment;
import com.daltanor.audio.amelia.presentation.view.main.device_selection.DeviceSelectionFragment;
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment;
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivity;
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivityModule;
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.remap.RemapActivity;
import com.daltanor.audio.amelia.presentation.view.remap.RemapActivityModule;
import com.daltanor.audio.amelia.presentation.view.remap.RemapActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.remap.RemapActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.remap.RemapActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.remap.RemapActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatest;
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatestModule;
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatestModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatestPresenter;
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatestPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatest_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivity;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityModule;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.setting.SettingActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivity;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityModule;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityModulePokemon;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityModulePokemon_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPokemon;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPokemon_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPresenterPokemon;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPresenterPokemon_Factory;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivity;
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivityModule;
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.setting.anc.AncActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackActivity;
import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackModule;
import com.daltanor.audio.amelia.presentation.view.setting.feedback.FeedbackModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivity;
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivityModule;
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.setting.quick_settings.QuickSettingsActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivity;
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivityModule;
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.setting.vplang.VoicePLangActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.splash.SplashActivity;
import com.daltanor.audio.amelia.presentation.view.splash.SplashActivityModule;
import com.daltanor.audio.amelia.presentation.view.splash.SplashActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.splash.SplashActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.splash.SplashActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.splash.SplashActivity_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragment;
import com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragmentModule;
import com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragmentModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.tutorial.T1TutorialFragment_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragment;
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragmentModule;
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragmentModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragmentPresenter;
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragmentPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogFragment_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFirmwareFragmentPresenter;
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFirmwareFragmentPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFragmentFirmware;
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFragmentFirmware_MembersInjector;
import com.daltanor.audio.amelia.presentation.view.web.WebActivity;
import com.daltanor.audio.amelia.presentation.view.web.WebActivityModule;
import com.daltanor.audio.amelia.presentation.view.web.WebActivityModule_ProvidePresenterFactory;
import com.daltanor.audio.amelia.presentation.view.web.WebActivityPresenter;
import com.daltanor.audio.amelia.presentation.view.web.WebActivityPresenter_Factory;
import com.daltanor.audio.amelia.presentation.view.web.WebActivity_MembersInjector;
import com.daltanor.base.presentation.internal.di.module.CommonBaseActivityModule_BindBaseActivity;
import com.daltanor.base.presentation.internal.di.module.CommonBaseFragmentModule_BindBaseFragment;
import com.daltanor.base.presentation.view.model.ViewModelFactory;
import com.daltanor.base.presentation.view.model.ViewModelFactory_Factory;
import com.daltanor.common.util.CoroutineContextProvider;
import com.daltanor.common.view.base.BaseActivity;
import com.daltanor.common.view.base.BaseFragment;
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.inject.Provider;

/**
 * The raw and unchecked warnings are silenced because the map builders below cast specifically
 * typed providers to raw Provider so they fit a map with a more general value type.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent implements AppComponent {
  // This field and the 25 like it below each hold a provider whose get returns a new subcomponent
  // factory for one activity or fragment class. They are assigned first in initialize and read
  // only when the class-keyed injector map is assembled.
  private Provider<CommonBaseActivityModule_BindBaseActivity.BaseActivitySubcomponent.Factory> baseActivitySubcomponentFactoryProvider;

  private Provider<CommonBaseFragmentModule_BindBaseFragment.BaseFragmentSubcomponent.Factory> baseFragmentSubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindSplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindEqSettingsActivity.EqSettingsActivitySubcomponent.Factory> eqSettingsActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindEQSettingsActivityLatest.EQSettingsActivityLatestSubcomponent.Factory> eQSettingsActivityLatestSubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindSettingActivity.SettingActivitySubcomponent.Factory> settingActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindAncActivity.AncActivitySubcomponent.Factory> ancActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindQuickSettingsActivity.QuickSettingsActivitySubcomponent.Factory> quickSettingsActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindFeedBackActivity.FeedbackActivitySubcomponent.Factory> feedbackActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindVoicePLangActivity.VoicePLangActivitySubcomponent.Factory> voicePLangActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindPairActivity.PairedActivitySubcomponent.Factory> pairedActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindDfuActivity.DfuActivitySubcomponent.Factory> dfuActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindAboutActivityPokemon.AboutActivityPokemonSubcomponent.Factory> aboutActivityPokemonSubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindAboutActivity.AboutActivitySubcomponent.Factory> aboutActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindWebActivity.WebActivitySubcomponent.Factory> webActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindRemapActivity.RemapActivitySubcomponent.Factory> remapActivitySubcomponentFactoryProvider;

  private Provider<AmeliaActivityModule_BindRemapActivityLatest.RemapActivityLatestSubcomponent.Factory> remapActivityLatestSubcomponentFactoryProvider;

  private Provider<AmeliaFragmentModule_BindConnectFragment.ConnectFragmentSubcomponent.Factory> connectFragmentSubcomponentFactoryProvider;

  private Provider<AmeliaFragmentModule_BinDeviceSelctionFragment.DeviceSelectionFragmentSubcomponent.Factory> deviceSelectionFragmentSubcomponentFactoryProvider;

  private Provider<AmeliaFragmentModule_BindLandingFragment.LandingFragmentSubcomponent.Factory> landingFragmentSubcomponentFactoryProvider;

  private Provider<AmeliaFragmentModule_BindDevicesFragment.DashboardFragmentSubcomponent.Factory> dashboardFragmentSubcomponentFactoryProvider;

  private Provider<AmeliaFragmentModule_BindTutorialDialogFragment.TutorialDialogFragmentSubcomponent.Factory> tutorialDialogFragmentSubcomponentFactoryProvider;

  private Provider<AmeliaFragmentModule_BindT1TutorialDialogFragment.T1TutorialFragmentSubcomponent.Factory> t1TutorialFragmentSubcomponentFactoryProvider;

  private Provider<AmeliaFragmentModule_BindTutorialFragmentFirmware.TutorialFragmentFirmwareSubcomponent.Factory> tutorialFragmentFirmwareSubcomponentFactoryProvider;

  private Provider<AmeliaFragmentModule_BindFitTestFragment.FitTestFragmentSubcomponent.Factory> fitTestFragmentSubcomponentFactoryProvider;

  // Wraps the application instance passed to the Builder so it can be handed to module factories
  // like any other dependency; it is the only provider here that never constructs anything.
  private Provider<AndroidApplication> applicationProvider;

  // The application Context shared by nearly every provider below. It is memoized, so the module
  // method runs once and all consumers get the same Context.
  private Provider<Context> provideApplicationContextProvider;

  // Memoized Navigator handed to most activity presenters; the module supplies it without any
  // dependencies.
  private Provider<Navigator> provideNavigatorProvider;

  // Memoized location repository built from the application Context; it must be assigned after the
  // Context provider it captures.
  private Provider<LocProviderRepository> provideLocProviderRepositoryProvider;

  // This and the next two fields all have type UUID, so they are told apart only by which module
  // method supplies them; each is memoized and has no dependencies.
  private Provider<UUID> provideServiceUuidProvider;

  private Provider<UUID> provideChWriteUuidProvider;

  private Provider<UUID> provideChNotifyUuidProvider;

  // Memoized BLE adapter repository built from the Context and all three UUIDs, shared by the
  // scanner repository, the device interactor and many presenters.
  private Provider<RazerBleAdapterRepo> provideBleDeviceRepositoryProvider;

  // Memoized BLE scanner built from the Context and only the service UUID.
  private Provider<RazerBleScanner> provideBleScannerProvider;

  // Memoized device mapper with no dependencies, used only by the scanner repository.
  private Provider<BtDeviceMapper> btDeviceMapperProvider;

  // Memoized scanner repository that combines the scanner, the adapter repository and the mapper;
  // all three must already be assigned when it is created.
  private Provider<BleScannerRepository> provideBleScannerRepoProvider;

  private Provider<SharedPrefRepository> provideSharedPrefRepositoryProvider;

  // Memoized headset repository built from the Context alone, injected directly into several
  // activities and used by many presenters.
  private Provider<HeadsetRepository> provideEarphoneRepositoryProvider;

  // Memoized device interactor, the dependency with the most inputs among the shared objects; the
  // firmware repository and most presenters depend on it.
  private Provider<DeviceInteractor> provideDeviceInteractProvider;

  // Unlike the shared objects above, this field and the other presenter provider fields are not
  // memoized: each get constructs a new presenter, pulling its dependencies from the shared
  // providers.
  private Provider<SplashActivityPresenter> splashActivityPresenterProvider;

  // Memoized coroutine context from the common module; it has no inputs but must be assigned
  // before the first presenter provider that captures it.
  private Provider<CoroutineContextProvider> provideCoroutineContextProvider;

  // Memoized firmware repository; it needs the device interactor and headset repository, so it is
  // created after both.
  private Provider<FirmwareRepostory> provideFirmwareRepositoryProvider;

  private Provider<MainActivityPresenter> mainActivityPresenterProvider;

  private Provider<SettingActivityPresenter> settingActivityPresenterProvider;

  private Provider<AncActivityPresenter> ancActivityPresenterProvider;

  private Provider<QuickSettingsActivityPresenter> quickSettingsActivityPresenterProvider;

  private Provider<FeedbackActivityPresenter> feedbackActivityPresenterProvider;

  private Provider<VoicePLangActivityPresenter> voicePLangActivityPresenterProvider;

  private Provider<PairedActivityPresenter> pairedActivityPresenterProvider;

  private Provider<DfuActivityPresenter> dfuActivityPresenterProvider;

  private Provider<WebActivityPresenter> webActivityPresenterProvider;

  private Provider<AboutActivityPresenter> aboutActivityPresenterProvider;

  private Provider<AboutActivityPresenterPokemon> aboutActivityPresenterPokemonProvider;

  private Provider<TutorialDialogFragmentPresenter> tutorialDialogFragmentPresenterProvider;

  private Provider<TutorialFirmwareFragmentPresenter> tutorialFirmwareFragmentPresenterProvider;

  private Provider<FitTestPresenter> fitTestPresenterProvider;

  private Provider<RemapActivityPresenter> remapActivityPresenterProvider;

  private Provider<RemapActivityLatestPresenter> remapActivityLatestPresenterProvider;

  // Provider of a map from presenter class to that presenter's provider. The map holds providers,
  // not presenters, so nothing is built until a caller asks for a specific class.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Memoized ViewModelFactory over the presenter map; every per-screen presenter module receives
  // this same provider.
  private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  // Private so the graph can only be created through the Builder, which guarantees the application
  // is present. All wiring happens in initialize.
  private DaggerAppComponent(CommonAppModule commonAppModuleParam,
      AmeliaModule ameliaModuleParam, AmeliaBtModule ameliaBtModuleParam,
      AmeliaDbModule ameliaDbModuleParam, AndroidApplication applicationParam) {

    initialize(commonAppModuleParam, ameliaModuleParam, ameliaBtModuleParam, ameliaDbModuleParam, applicationParam);

  }

  // Entry point for callers: set the application, then build.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Builds a fresh unmodifiable map on every call, keyed by activity and fragment classes
  // together. Each of the three dispatching injectors calls this, so each gets its own map with
  // identical content. The map is sized for exactly 26 entries.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // The raw (Provider) casts let each specifically typed factory provider go into a map whose
    // value type is Provider<AndroidInjector.Factory<?>>, which Java generics would otherwise
    // reject because Provider is invariant. A class missing from this list has no factory, so
    // instances of it cannot be injected through the dispatcher.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(26).put(BaseActivity.class, (Provider) baseActivitySubcomponentFactoryProvider).put(BaseFragment.class, (Provider) baseFragmentSubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(EqSettingsActivity.class, (Provider) eqSettingsActivitySubcomponentFactoryProvider).put(EQSettingsActivityLatest.class, (Provider) eQSettingsActivityLatestSubcomponentFactoryProvider).put(SettingActivity.class, (Provider) settingActivitySubcomponentFactoryProvider).put(AncActivity.class, (Provider) ancActivitySubcomponentFactoryProvider).put(QuickSettingsActivity.class, (Provider) quickSettingsActivitySubcomponentFactoryProvider).put(FeedbackActivity.class, (Provider) feedbackActivitySubcomponentFactoryProvider).put(VoicePLangActivity.class, (Provider) voicePLangActivitySubcomponentFactoryProvider).put(PairedActivity.class, (Provider) pairedActivitySubcomponentFactoryProvider).put(DfuActivity.class, (Provider) dfuActivitySubcomponentFactoryProvider).put(AboutActivityPokemon.class, (Provider) aboutActivityPokemonSubcomponentFactoryProvider).put(AboutActivity.class, (Provider) aboutActivitySubcomponentFactoryProvider).put(WebActivity.class, (Provider) webActivitySubcomponentFactoryProvider).put(RemapActivity.class, (Provider) remapActivitySubcomponentFactoryProvider).put(RemapActivityLatest.class, (Provider) remapActivityLatestSubcomponentFactoryProvider).put(ConnectFragment.class, (Provider) connectFragmentSubcomponentFactoryProvider).put(DeviceSelectionFragment.class, (Provider) deviceSelectionFragmentSubcomponentFactoryProvider).put(LandingFragment.class, (Provider) landingFragmentSubcomponentFactoryProvider).put(DashboardFragment.class, (Provider) dashboardFragmentSubcomponentFactoryProvider).put(TutorialDialogFragment.class, (Provider) tutorialDialogFragmentSubcomponentFactoryProvider).put(T1TutorialFragment.class, (Provider) t1TutorialFragmentSubcomponentFactoryProvider).put(TutorialFragmentFirmware.class, (Provider) tutorialFragmentFirmwareSubcomponentFactoryProvider).put(FitTestFragment.class, (Provider) fitTestFragmentSubcomponentFactoryProvider).build();
  }

  // The second argument is the string-keyed map, left empty, so lookup relies only on the class
  // keys from the shared map.
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  // Fragments are dispatched with the same combined map as activities; activity keys in it are
  // simply never matched for fragment instances.
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  // No Service class appears in the map, so this injector has no entries that any Service instance
  // would match.
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  // Assignment order matters: each create call captures the current value of the provider fields
  // it receives, so a field read before its own assignment would be captured as null and fail only
  // when that provider is later used. For example, the device interactor at 543 reads six fields
  // that are all assigned at 531 to 542.
  @SuppressWarnings("unchecked")
  private void initialize(final CommonAppModule commonAppModuleParam,
      final AmeliaModule ameliaModuleParam, final AmeliaBtModule ameliaBtModuleParam,
      final AmeliaDbModule ameliaDbModuleParam, final AndroidApplication applicationParam) {
    // Each of these anonymous providers returns a brand-new stateless factory on every get, so
    // every injection request creates a new factory and then a new subcomponent; nothing is cached
    // between two screens of the same class.
    this.baseActivitySubcomponentFactoryProvider = new Provider<CommonBaseActivityModule_BindBaseActivity.BaseActivitySubcomponent.Factory>() {
      @Override
      public CommonBaseActivityModule_BindBaseActivity.BaseActivitySubcomponent.Factory get() {
        // The factory is an inner class, so the subcomponents it creates can read this component's
        // provider fields directly.
        return new BaseActivitySubcomponentFactory();
      }
    };
    this.baseFragmentSubcomponentFactoryProvider = new Provider<CommonBaseFragmentModule_BindBaseFragment.BaseFragmentSubcomponent.Factory>() {
      @Override
      public CommonBaseFragmentModule_BindBaseFragment.BaseFragmentSubcomponent.Factory get() {
        return new BaseFragmentSubcomponentFactory();
      }
    };
    this.splashActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindSplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindSplashActivity.SplashActivitySubcomponent.Factory get() {
        // Splash, and each screen whose subcomponent takes a module, gets a new module instance
        // per creation inside its factory rather than here.
        return new SplashActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.eqSettingsActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindEqSettingsActivity.EqSettingsActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindEqSettingsActivity.EqSettingsActivitySubcomponent.Factory get(
          ) {
        // The EQ settings subcomponents take no module; their inject reads the shared singletons
        // directly.
        return new EqSettingsActivitySubcomponentFactory();
      }
    };
    this.eQSettingsActivityLatestSubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindEQSettingsActivityLatest.EQSettingsActivityLatestSubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindEQSettingsActivityLatest.EQSettingsActivityLatestSubcomponent.Factory get(
          ) {
        return new EQSettingsActivityLatestSubcomponentFactory();
      }
    };
    this.settingActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindSettingActivity.SettingActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindSettingActivity.SettingActivitySubcomponent.Factory get() {
        return new SettingActivitySubcomponentFactory();
      }
    };
    this.ancActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindAncActivity.AncActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindAncActivity.AncActivitySubcomponent.Factory get() {
        return new AncActivitySubcomponentFactory();
      }
    };
    this.quickSettingsActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindQuickSettingsActivity.QuickSettingsActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindQuickSettingsActivity.QuickSettingsActivitySubcomponent.Factory get(
          ) {
        return new QuickSettingsActivitySubcomponentFactory();
      }
    };
    this.feedbackActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindFeedBackActivity.FeedbackActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindFeedBackActivity.FeedbackActivitySubcomponent.Factory get() {
        return new FeedbackActivitySubcomponentFactory();
      }
    };
    this.voicePLangActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindVoicePLangActivity.VoicePLangActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindVoicePLangActivity.VoicePLangActivitySubcomponent.Factory get(
          ) {
        return new VoicePLangActivitySubcomponentFactory();
      }
    };
    this.pairedActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindPairActivity.PairedActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindPairActivity.PairedActivitySubcomponent.Factory get() {
        return new PairedActivitySubcomponentFactory();
      }
    };
    this.dfuActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindDfuActivity.DfuActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindDfuActivity.DfuActivitySubcomponent.Factory get() {
        return new DfuActivitySubcomponentFactory();
      }
    };
    this.aboutActivityPokemonSubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindAboutActivityPokemon.AboutActivityPokemonSubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindAboutActivityPokemon.AboutActivityPokemonSubcomponent.Factory get(
          ) {
        return new AboutActivityPokemonSubcomponentFactory();
      }
    };
    this.aboutActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindAboutActivity.AboutActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindAboutActivity.AboutActivitySubcomponent.Factory get() {
        return new AboutActivitySubcomponentFactory();
      }
    };
    this.webActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindWebActivity.WebActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindWebActivity.WebActivitySubcomponent.Factory get() {
        return new WebActivitySubcomponentFactory();
      }
    };
    this.remapActivitySubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindRemapActivity.RemapActivitySubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindRemapActivity.RemapActivitySubcomponent.Factory get() {
        return new RemapActivitySubcomponentFactory();
      }
    };
    this.remapActivityLatestSubcomponentFactoryProvider = new Provider<AmeliaActivityModule_BindRemapActivityLatest.RemapActivityLatestSubcomponent.Factory>() {
      @Override
      public AmeliaActivityModule_BindRemapActivityLatest.RemapActivityLatestSubcomponent.Factory get(
          ) {
        return new RemapActivityLatestSubcomponentFactory();
      }
    };
    this.connectFragmentSubcomponentFactoryProvider = new Provider<AmeliaFragmentModule_BindConnectFragment.ConnectFragmentSubcomponent.Factory>() {
      @Override
      public AmeliaFragmentModule_BindConnectFragment.ConnectFragmentSubcomponent.Factory get() {
        // The fragment subcomponent factories follow the same pattern; several of them produce
        // subcomponents whose inject does nothing.
        return new ConnectFragmentSubcomponentFactory();
      }
    };
    this.deviceSelectionFragmentSubcomponentFactoryProvider = new Provider<AmeliaFragmentModule_BinDeviceSelctionFragment.DeviceSelectionFragmentSubcomponent.Factory>() {
      @Override
      public AmeliaFragmentModule_BinDeviceSelctionFragment.DeviceSelectionFragmentSubcomponent.Factory get(
          ) {
        return new DeviceSelectionFragmentSubcomponentFactory();
      }
    };
    this.landingFragmentSubcomponentFactoryProvider = new Provider<AmeliaFragmentModule_BindLandingFragment.LandingFragmentSubcomponent.Factory>() {
      @Override
      public AmeliaFragmentModule_BindLandingFragment.LandingFragmentSubcomponent.Factory get() {
        return new LandingFragmentSubcomponentFactory();
      }
    };
    this.dashboardFragmentSubcomponentFactoryProvider = new Provider<AmeliaFragmentModule_BindDevicesFragment.DashboardFragmentSubcomponent.Factory>() {
      @Override
      public AmeliaFragmentModule_BindDevicesFragment.DashboardFragmentSubcomponent.Factory get(
          ) {
        return new DashboardFragmentSubcomponentFactory();
      }
    };
    this.tutorialDialogFragmentSubcomponentFactoryProvider = new Provider<AmeliaFragmentModule_BindTutorialDialogFragment.TutorialDialogFragmentSubcomponent.Factory>() {
      @Override
      public AmeliaFragmentModule_BindTutorialDialogFragment.TutorialDialogFragmentSubcomponent.Factory get(
          ) {
        return new TutorialDialogFragmentSubcomponentFactory();
      }
    };
    this.t1TutorialFragmentSubcomponentFactoryProvider = new Provider<AmeliaFragmentModule_BindT1TutorialDialogFragment.T1TutorialFragmentSubcomponent.Factory>() {
      @Override
      public AmeliaFragmentModule_BindT1TutorialDialogFragment.T1TutorialFragmentSubcomponent.Factory get(
          ) {
        return new T1TutorialFragmentSubcomponentFactory();
      }
    };
    this.tutorialFragmentFirmwareSubcomponentFactoryProvider = new Provider<AmeliaFragmentModule_BindTutorialFragmentFirmware.TutorialFragmentFirmwareSubcomponent.Factory>() {
      @Override
      public AmeliaFragmentModule_BindTutorialFragmentFirmware.TutorialFragmentFirmwareSubcomponent.Factory get(
          ) {
        return new TutorialFragmentFirmwareSubcomponentFactory();
      }
    };
    this.fitTestFragmentSubcomponentFactoryProvider = new Provider<AmeliaFragmentModule_BindFitTestFragment.FitTestFragmentSubcomponent.Factory>() {
      @Override
      public AmeliaFragmentModule_BindFitTestFragment.FitTestFragmentSubcomponent.Factory get(
          ) {
        return new FitTestFragmentSubcomponentFactory();
      }
    };
    // Assigned first among the graph providers because the Context provider on the next line
    // captures it.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // The Context comes from the application through the common module and is memoized, so later
    // get calls return the same object.
    this.provideApplicationContextProvider = DoubleCheck.provider(CommonAppModule_ProvideApplicationContextFactory.create(commonAppModuleParam, applicationProvider));
    // The navigator has no dependencies, so its position only needs to precede the presenter
    // providers that capture it.
    this.provideNavigatorProvider = DoubleCheck.provider(AmeliaModule_ProvideNavigatorFactory.create(ameliaModuleParam));
    this.provideLocProviderRepositoryProvider = DoubleCheck.provider(AmeliaModule_ProvideLocProviderRepositoryFactory.create(ameliaModuleParam, provideApplicationContextProvider));
    // The three UUID providers must be assigned before 537 and 538, which capture them.
    this.provideServiceUuidProvider = DoubleCheck.provider(AmeliaBtModule_ProvideServiceUuidFactory.create(ameliaBtModuleParam));
    this.provideChWriteUuidProvider = DoubleCheck.provider(AmeliaBtModule_ProvideChWriteUuidFactory.create(ameliaBtModuleParam));
    this.provideChNotifyUuidProvider = DoubleCheck.provider(AmeliaBtModule_ProvideChNotifyUuidFactory.create(ameliaBtModuleParam));
    // The BLE adapter repository receives the Context plus write, notify and service UUIDs;
    // memoizing it means the scanner repository, device interactor and presenters all share one
    // instance.
    this.provideBleDeviceRepositoryProvider = DoubleCheck.provider(AmeliaBtModule_ProvideBleDeviceRepositoryFactory.create(ameliaBtModuleParam, provideApplicationContextProvider, provideServiceUuidProvider, provideChWriteUuidProvider, provideChNotifyUuidProvider));
    // The scanner takes the Context and service UUID only; it must exist before the scanner
    // repository at 540.
    this.provideBleScannerProvider = DoubleCheck.provider(AmeliaBtModule_ProvideBleScannerFactory.create(ameliaBtModuleParam, provideApplicationContextProvider, provideServiceUuidProvider));
    // The mapper factory needs no module or inputs.
    this.btDeviceMapperProvider = DoubleCheck.provider(BtDeviceMapper_Factory.create());
    // Combines scanner, adapter repository and mapper; reordering this above 537 to 539 would
    // capture null providers.
    this.provideBleScannerRepoProvider = DoubleCheck.provider(AmeliaBtModule_ProvideBleScannerRepoFactory.create(ameliaBtModuleParam, provideApplicationContextProvider, provideBleScannerProvider, provideBleDeviceRepositoryProvider, btDeviceMapperProvider));
    // Shared preferences repository, built from the Context through the database module.
    this.provideSharedPrefRepositoryProvider = DoubleCheck.provider(AmeliaDbModule_ProvideSharedPrefRepositoryFactory.create(ameliaDbModuleParam, provideApplicationContextProvider));
    this.provideEarphoneRepositoryProvider = DoubleCheck.provider(AmeliaModule_ProvideEarphoneRepositoryFactory.create(ameliaModuleParam, provideApplicationContextProvider));
    // The device interactor pulls six earlier singletons; the first get on it also builds any of
    // those not yet built.
    this.provideDeviceInteractProvider = DoubleCheck.provider(AmeliaModule_ProvideDeviceInteractFactory.create(ameliaModuleParam, provideApplicationContextProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideBleScannerRepoProvider, provideSharedPrefRepositoryProvider, provideEarphoneRepositoryProvider));
    // The coroutine context has no inputs; its one constraint is to be assigned before 546, its
    // first consumer.
    this.provideCoroutineContextProvider = DoubleCheck.provider(CommonAppModule_ProvideCoroutineContextFactory.create(commonAppModuleParam));
    // Must follow 543 and 542 because it captures the device interactor and headset repository
    // providers.
    this.provideFirmwareRepositoryProvider = DoubleCheck.provider(AmeliaDbModule_ProvideFirmwareRepositoryFactory.create(ameliaDbModuleParam, provideApplicationContextProvider, provideDeviceInteractProvider, provideEarphoneRepositoryProvider));
    // Presenter providers are left unwrapped, so each get creates a new presenter; the
    // ViewModelFactory and per-screen modules decide how often that happens.
    this.splashActivityPresenterProvider = SplashActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideDeviceInteractProvider, provideCoroutineContextProvider);
    // The main presenter takes ten shared providers, including the firmware repository, which
    // therefore had to be assigned above.
    this.mainActivityPresenterProvider = MainActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideEarphoneRepositoryProvider, provideLocProviderRepositoryProvider, provideDeviceInteractProvider, provideSharedPrefRepositoryProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    // This component-wide settings presenter provider is the one wrapped lazily into most
    // activities' msettingsPresenter field, separate from the settings screen's own
    // module-provided presenter.
    this.settingActivityPresenterProvider = SettingActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideLocProviderRepositoryProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideDeviceInteractProvider, provideEarphoneRepositoryProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    this.ancActivityPresenterProvider = AncActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideLocProviderRepositoryProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideDeviceInteractProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    this.quickSettingsActivityPresenterProvider = QuickSettingsActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideLocProviderRepositoryProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideDeviceInteractProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    this.feedbackActivityPresenterProvider = FeedbackActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideLocProviderRepositoryProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideDeviceInteractProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    this.voicePLangActivityPresenterProvider = VoicePLangActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideLocProviderRepositoryProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideDeviceInteractProvider, provideCoroutineContextProvider, provideEarphoneRepositoryProvider, provideFirmwareRepositoryProvider);
    this.pairedActivityPresenterProvider = PairedActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideBleDeviceRepositoryProvider, provideLocProviderRepositoryProvider, provideBleScannerProvider, provideDeviceInteractProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    // The DFU presenter takes its dependencies in a different order from the other screens; the
    // factory's parameter order, not the field names, decides what goes where.
    this.dfuActivityPresenterProvider = DfuActivityPresenter_Factory.create(provideApplicationContextProvider, provideCoroutineContextProvider, provideEarphoneRepositoryProvider, provideFirmwareRepositoryProvider, provideNavigatorProvider, provideDeviceInteractProvider, provideBleDeviceRepositoryProvider);
    this.webActivityPresenterProvider = WebActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideLocProviderRepositoryProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideDeviceInteractProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    this.aboutActivityPresenterProvider = AboutActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideLocProviderRepositoryProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideDeviceInteractProvider, provideEarphoneRepositoryProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    this.aboutActivityPresenterPokemonProvider = AboutActivityPresenterPokemon_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideLocProviderRepositoryProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideDeviceInteractProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    // The tutorial presenters use the shared preferences repository and skip the navigator, unlike
    // most activity presenters.
    this.tutorialDialogFragmentPresenterProvider = TutorialDialogFragmentPresenter_Factory.create(provideApplicationContextProvider, provideSharedPrefRepositoryProvider, provideCoroutineContextProvider, provideDeviceInteractProvider, provideEarphoneRepositoryProvider);
    this.tutorialFirmwareFragmentPresenterProvider = TutorialFirmwareFragmentPresenter_Factory.create(provideApplicationContextProvider, provideSharedPrefRepositoryProvider, provideCoroutineContextProvider, provideEarphoneRepositoryProvider, provideBleDeviceRepositoryProvider, provideDeviceInteractProvider);
    // The fit test presenter needs only the Context, coroutine context and device interactor.
    this.fitTestPresenterProvider = FitTestPresenter_Factory.create(provideApplicationContextProvider, provideCoroutineContextProvider, provideDeviceInteractProvider);
    this.remapActivityPresenterProvider = RemapActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideEarphoneRepositoryProvider, provideLocProviderRepositoryProvider, provideDeviceInteractProvider, provideSharedPrefRepositoryProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    this.remapActivityLatestPresenterProvider = RemapActivityLatestPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideEarphoneRepositoryProvider, provideLocProviderRepositoryProvider, provideDeviceInteractProvider, provideSharedPrefRepositoryProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);
    // The raw casts let each typed presenter provider be stored as Provider<ViewModel>. The map
    // holds 17 entries, one per presenter class, and is built with that exact expected size. Every
    // presenter provider must be assigned above this line, because the map captures their values
    // here.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(17).put(SplashActivityPresenter.class, ((Provider) splashActivityPresenterProvider)).put(MainActivityPresenter.class, ((Provider) mainActivityPresenterProvider)).put(SettingActivityPresenter.class, ((Provider) settingActivityPresenterProvider)).put(AncActivityPresenter.class, ((Provider) ancActivityPresenterProvider)).put(QuickSettingsActivityPresenter.class, ((Provider) quickSettingsActivityPresenterProvider)).put(FeedbackActivityPresenter.class, ((Provider) feedbackActivityPresenterProvider)).put(VoicePLangActivityPresenter.class, ((Provider) voicePLangActivityPresenterProvider)).put(PairedActivityPresenter.class, ((Provider) pairedActivityPresenterProvider)).put(DfuActivityPresenter.class, ((Provider) dfuActivityPresenterProvider)).put(WebActivityPresenter.class, ((Provider) webActivityPresenterProvider)).put(AboutActivityPresenter.class, ((Provider) aboutActivityPresenterProvider)).put(AboutActivityPresenterPokemon.class, ((Provider) aboutActivityPresenterPokemonProvider)).put(TutorialDialogFragmentPresenter.class, ((Provider) tutorialDialogFragmentPresenterProvider)).put(TutorialFirmwareFragmentPresenter.class, ((Provider) tutorialFirmwareFragmentPresenterProvider)).put(FitTestPresenter.class, ((Provider) fitTestPresenterProvider)).put(RemapActivityPresenter.class, ((Provider) remapActivityPresenterProvider)).put(RemapActivityLatestPresenter.class, ((Provider) remapActivityLatestPresenterProvider)).build();
    // The raw cast is needed because a Provider of ViewModelFactory cannot be assigned to a
    // Provider of ViewModelProvider.Factory under invariant generics. Memoized, so all screens
    // share one factory for this component.
    this.viewModelFactoryProvider = (Provider) DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  // The only public injection method; activities and fragments are reached through the dispatching
  // injectors it installs.
  @Override
  public void inject(AndroidApplication application) {
    injectAndroidApplication(application);
  }

  // Sets three fields on the application, each with a newly built dispatching injector over a
  // freshly built copy of the class-keyed map.
  private AndroidApplication injectAndroidApplication(AndroidApplication instance) {
    AndroidApplication_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    AndroidApplication_MembersInjector.injectDispatchingFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    AndroidApplication_MembersInjector.injectDispatchingServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    return instance;
  }

  // Holds the single required input; the four modules are not configurable and are always created
  // fresh in build.
  private static final class Builder implements AppComponent.Builder {
    private AndroidApplication application;

    @Override
    public Builder application(AndroidApplication application) {
      // A null application fails here at once rather than later at build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Calling build without first setting the application throws here, before any provider is
      // created.
      Preconditions.checkBuilderRequirement(application, AndroidApplication.class);
      // Each build creates new modules and a new component, so two builds give two independent
      // graphs with separate singletons.
      return new DaggerAppComponent(new CommonAppModule(), new AmeliaModule(), new AmeliaBtModule(), new AmeliaDbModule(), application);
    }
  }

  // Rejects a null instance, then creates a subcomponent that holds nothing.
  private final class BaseActivitySubcomponentFactory implements CommonBaseActivityModule_BindBaseActivity.BaseActivitySubcomponent.Factory {
    @Override
    public CommonBaseActivityModule_BindBaseActivity.BaseActivitySubcomponent create(
        BaseActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BaseActivitySubcomponentImpl(instance);
    }
  }

  // The constructor ignores its argument and inject below does nothing, so a BaseActivity instance
  // matched by this entry gets no fields set.
  private final class BaseActivitySubcomponentImpl implements CommonBaseActivityModule_BindBaseActivity.BaseActivitySubcomponent {
    private BaseActivitySubcomponentImpl(BaseActivity instance) {

    }

    @Override
    public void inject(BaseActivity instance) {

    }
  }

  // Same shape as the BaseActivity factory: a null check, then an empty subcomponent.
  private final class BaseFragmentSubcomponentFactory implements CommonBaseFragmentModule_BindBaseFragment.BaseFragmentSubcomponent.Factory {
    @Override
    public CommonBaseFragmentModule_BindBaseFragment.BaseFragmentSubcomponent create(
        BaseFragment instance) {
      Preconditions.checkNotNull(instance);
      return new BaseFragmentSubcomponentImpl(instance);
    }
  }

  // Keeps nothing and injects nothing; the map entry only gives BaseFragment a factory to resolve
  // to.
  private final class BaseFragmentSubcomponentImpl implements CommonBaseFragmentModule_BindBaseFragment.BaseFragmentSubcomponent {
    private BaseFragmentSubcomponentImpl(BaseFragment instance) {

    }

    @Override
    public void inject(BaseFragment instance) {

    }
  }

  // Each call builds a new SplashActivityModule, so module state is never shared between two
  // splash instances.
  private final class SplashActivitySubcomponentFactory implements AmeliaActivityModule_BindSplashActivity.SplashActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindSplashActivity.SplashActivitySubcomponent create(
        SplashActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SplashActivitySubcomponentImpl(new SplashActivityModule(), instance);
    }
  }

  // Holds providers that live only as long as this subcomponent; the activity instance is captured
  // once at creation.
  private final class SplashActivitySubcomponentImpl implements AmeliaActivityModule_BindSplashActivity.SplashActivitySubcomponent {
    /**
     * Wraps the one activity instance so the module's provide method can receive it as a provider.
     */
    private Provider<SplashActivity> instanceProvider;

    /**
     * Not memoized: each get calls the module again, so the Lazy created at 677 is what limits the
     * activity to one presenter per injected field.
     */
    private Provider<SplashActivityPresenter> providePresenterProvider;

    /**
     * This field has the same name as the component-wide one, so inside this class it hides the
     * outer field; injectSplashActivity therefore reads this local copy.
     */
    @SuppressWarnings("rawtypes")
    private Provider<SettingActivityPresenter> settingActivityPresenterProvider;

    private SplashActivitySubcomponentImpl(SplashActivityModule splashActivityModuleParam,
        SplashActivity instanceParam) {

      // All provider fields are set before inject can be called, because inject is only reachable
      // on a constructed subcomponent.
      initialize(splashActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SplashActivityModule splashActivityModuleParam,
        final SplashActivity instanceParam) {
      // Built with the same shared providers as the component-wide settings presenter at 548, but
      // as a separate factory owned by this subcomponent.
      this.settingActivityPresenterProvider = SettingActivityPresenter_Factory.create(provideApplicationContextProvider, provideNavigatorProvider, provideLocProviderRepositoryProvider, provideBleDeviceRepositoryProvider, provideBleScannerProvider, provideDeviceInteractProvider, provideEarphoneRepositoryProvider, provideCoroutineContextProvider, provideFirmwareRepositoryProvider);

      // InstanceFactory holds the activity itself; a null instance was already rejected by the
      // factory's null check.
      this.instanceProvider = InstanceFactory.create(instanceParam);
      // The module gets the activity and the shared ViewModelFactory provider; nothing is resolved
      // until this provider's get runs.
      this.providePresenterProvider = SplashActivityModule_ProvidePresenterFactory.create(splashActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(SplashActivity instance) {
      injectSplashActivity(instance);
    }

    /**
     * Sets the inherited settings presenter field first, then the splash presenter; both are Lazy,
     * so no presenter is built during injection.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // DoubleCheck.lazy creates a new Lazy that calls the provider once on its first get and
      // returns that same object afterward.
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      // The splash presenter is resolved through the module only when the activity first calls get
      // on this Lazy.
      SplashActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // A new MainActivityModule per creation, paired with the given activity.
  private final class MainActivitySubcomponentFactory implements AmeliaActivityModule_BindMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindMainActivity.MainActivitySubcomponent create(
        MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(new MainActivityModule(), instance);
    }
  }

  // Keeps only the instance and presenter providers; the settings and paired presenters come from
  // the enclosing component's fields.
  private final class MainActivitySubcomponentImpl implements AmeliaActivityModule_BindMainActivity.MainActivitySubcomponent {
    private Provider<MainActivity> instanceProvider;

    private Provider<MainActivityPresenter> providePresenterProvider;

    private MainActivitySubcomponentImpl(MainActivityModule mainActivityModuleParam,
        MainActivity instanceParam) {

      initialize(mainActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivityModule mainActivityModuleParam,
        final MainActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      // Presenter lookup goes through the module with the shared ViewModelFactory provider, not
      // through the main presenter factory directly.
      this.providePresenterProvider = MainActivityModule_ProvidePresenterFactory.create(mainActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(MainActivity instance) {
      injectMainActivity(instance);
    }

    /**
     * Three Lazy fields are set, so injection builds no presenter at all; each presenter is built
     * on first access.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      // Reads the component-wide settings presenter provider, which constructs a new presenter
      // directly from its factory.
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      // Resolved through the module on first access, then cached by the Lazy.
      MainActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      // The field set by injectSettingsPresenter receives a lazily built PairedActivityPresenter
      // from the component-wide factory, bypassing the ViewModelFactory.
      MainActivity_MembersInjector.injectSettingsPresenter(instance, DoubleCheck.lazy(pairedActivityPresenterProvider));
      return instance;
    }
  }

  // The subcomponent for this activity takes no module, only the null-checked instance.
  private final class EqSettingsActivitySubcomponentFactory implements AmeliaActivityModule_BindEqSettingsActivity.EqSettingsActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindEqSettingsActivity.EqSettingsActivitySubcomponent create(
        EqSettingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new EqSettingsActivitySubcomponentImpl(instance);
    }
  }

  // Stores nothing: injection reads the shared memoized providers directly.
  private final class EqSettingsActivitySubcomponentImpl implements AmeliaActivityModule_BindEqSettingsActivity.EqSettingsActivitySubcomponent {
    private EqSettingsActivitySubcomponentImpl(EqSettingsActivity instance) {

    }

    @Override
    public void inject(EqSettingsActivity instance) {
      injectEqSettingsActivity(instance);
    }

    /**
     * Unlike most screens, this one receives no presenter and no inherited settings presenter; it
     * gets three shared singletons eagerly.
     */
    private EqSettingsActivity injectEqSettingsActivity(EqSettingsActivity instance) {
      // The get calls run during injection, so the first EQ screen opened may construct the device
      // interactor and, through it, the BLE, preference and headset objects it depends on.
      EqSettingsActivity_MembersInjector.injectDeviceIntIterator(instance, provideDeviceInteractProvider.get());
      EqSettingsActivity_MembersInjector.injectHeadsetRepository(instance, provideEarphoneRepositoryProvider.get());
      EqSettingsActivity_MembersInjector.injectAdapterRepo(instance, provideBleDeviceRepositoryProvider.get());
      return instance;
    }
  }

  // Same shape as the older EQ screen's factory: a null check and a module-less subcomponent.
  private final class EQSettingsActivityLatestSubcomponentFactory implements AmeliaActivityModule_BindEQSettingsActivityLatest.EQSettingsActivityLatestSubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindEQSettingsActivityLatest.EQSettingsActivityLatestSubcomponent create(
        EQSettingsActivityLatest instance) {
      Preconditions.checkNotNull(instance);
      return new EQSettingsActivityLatestSubcomponentImpl(instance);
    }
  }

  // Mirrors the older EQ subcomponent and keeps no state.
  private final class EQSettingsActivityLatestSubcomponentImpl implements AmeliaActivityModule_BindEQSettingsActivityLatest.EQSettingsActivityLatestSubcomponent {
    private EQSettingsActivityLatestSubcomponentImpl(EQSettingsActivityLatest instance) {

    }

    @Override
    public void inject(EQSettingsActivityLatest instance) {
      injectEQSettingsActivityLatest(instance);
    }

    /**
     * Injects the same three singletons as the older EQ screen, and since they are memoized both
     * screens share the same objects.
     */
    private EQSettingsActivityLatest injectEQSettingsActivityLatest(EQSettingsActivityLatest instance) {
      EQSettingsActivityLatest_MembersInjector.injectDeviceIntIterator(instance, provideDeviceInteractProvider.get());
      EQSettingsActivityLatest_MembersInjector.injectHeadsetRepository(instance, provideEarphoneRepositoryProvider.get());
      EQSettingsActivityLatest_MembersInjector.injectAdapterRepo(instance, provideBleDeviceRepositoryProvider.get());
      return instance;
    }
  }

  // Creates a new SettingActivityModule per settings screen instance.
  private final class SettingActivitySubcomponentFactory implements AmeliaActivityModule_BindSettingActivity.SettingActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindSettingActivity.SettingActivitySubcomponent create(
        SettingActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SettingActivitySubcomponentImpl(new SettingActivityModule(), instance);
    }
  }

  // Its presenter provider feeds two different fields of the activity below.
  private final class SettingActivitySubcomponentImpl implements AmeliaActivityModule_BindSettingActivity.SettingActivitySubcomponent {
    private Provider<SettingActivity> instanceProvider;

    private Provider<SettingActivityPresenter> providePresenterProvider;

    private SettingActivitySubcomponentImpl(SettingActivityModule settingActivityModuleParam,
        SettingActivity instanceParam) {

      initialize(settingActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SettingActivityModule settingActivityModuleParam,
        final SettingActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      // The module returns the settings presenter by way of the shared ViewModelFactory provider
      // and this activity instance.
      this.providePresenterProvider = SettingActivityModule_ProvidePresenterFactory.create(settingActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(SettingActivity instance) {
      injectSettingActivity(instance);
    }

    /**
     * Two Lazy fields and two eager singletons; the presenters are still built only when first
     * read.
     */
    private SettingActivity injectSettingActivity(SettingActivity instance) {
      // Here the inherited settings presenter field is filled from this subcomponent's module
      // provider, whereas the other activities fill it from the component-wide settings presenter
      // factory.
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      // A second, separate Lazy over the same provider; each Lazy caches only its own first
      // result, so whether both fields end up with one object depends on what the module returns.
      SettingActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      // Eager get: the headset repository singleton is created here if no earlier screen created
      // it.
      SettingActivity_MembersInjector.injectDeviceRepository(instance, provideEarphoneRepositoryProvider.get());
      SettingActivity_MembersInjector.injectDeviceInteractor(instance, provideDeviceInteractProvider.get());
      return instance;
    }
  }

  // Creates a new AncActivityModule per ANC screen instance.
  private final class AncActivitySubcomponentFactory implements AmeliaActivityModule_BindAncActivity.AncActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindAncActivity.AncActivitySubcomponent create(AncActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AncActivitySubcomponentImpl(new AncActivityModule(), instance);
    }
  }

  // Holds the instance and its module-backed presenter provider for one ANC activity.
  private final class AncActivitySubcomponentImpl implements AmeliaActivityModule_BindAncActivity.AncActivitySubcomponent {
    private Provider<AncActivity> instanceProvider;

    private Provider<AncActivityPresenter> providePresenterProvider;

    private AncActivitySubcomponentImpl(AncActivityModule ancActivityModuleParam,
        AncActivity instanceParam) {

      initialize(ancActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AncActivityModule ancActivityModuleParam,
        final AncActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = AncActivityModule_ProvidePresenterFactory.create(ancActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(AncActivity instance) {
      injectAncActivity(instance);
    }

    /**
     * Sets the inherited settings presenter from the shared factory, the ANC presenter lazily, and
     * two singletons eagerly.
     */
    private AncActivity injectAncActivity(AncActivity instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      AncActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      AncActivity_MembersInjector.injectDeviceRepository(instance, provideEarphoneRepositoryProvider.get());
      AncActivity_MembersInjector.injectDeviceInteractor(instance, provideDeviceInteractProvider.get());
      return instance;
    }
  }

  // Creates a new QuickSettingsActivityModule for each quick settings screen.
  private final class QuickSettingsActivitySubcomponentFactory implements AmeliaActivityModule_BindQuickSettingsActivity.QuickSettingsActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindQuickSettingsActivity.QuickSettingsActivitySubcomponent create(
        QuickSettingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new QuickSettingsActivitySubcomponentImpl(new QuickSettingsActivityModule(), instance);
    }
  }

  // Same layout as the ANC subcomponent: an instance provider plus a module-backed presenter
  // provider.
  private final class QuickSettingsActivitySubcomponentImpl implements AmeliaActivityModule_BindQuickSettingsActivity.QuickSettingsActivitySubcomponent {
    private Provider<QuickSettingsActivity> instanceProvider;

    private Provider<QuickSettingsActivityPresenter> providePresenterProvider;

    private QuickSettingsActivitySubcomponentImpl(
        QuickSettingsActivityModule quickSettingsActivityModuleParam,
        QuickSettingsActivity instanceParam) {

      initialize(quickSettingsActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final QuickSettingsActivityModule quickSettingsActivityModuleParam,
        final QuickSettingsActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = QuickSettingsActivityModule_ProvidePresenterFactory.create(quickSettingsActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(QuickSettingsActivity instance) {
      injectQuickSettingsActivity(instance);
    }

    /**
     * Same injection set as the ANC screen: a lazy settings presenter, a lazy own presenter and
     * two eager singletons.
     */
    private QuickSettingsActivity injectQuickSettingsActivity(QuickSettingsActivity instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      QuickSettingsActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      QuickSettingsActivity_MembersInjector.injectDeviceRepository(instance, provideEarphoneRepositoryProvider.get());
      QuickSettingsActivity_MembersInjector.injectDeviceInteractor(instance, provideDeviceInteractProvider.get());
      return instance;
    }
  }

  // The feedback screen's module type is FeedbackModule, created new for each instance.
  private final class FeedbackActivitySubcomponentFactory implements AmeliaActivityModule_BindFeedBackActivity.FeedbackActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindFeedBackActivity.FeedbackActivitySubcomponent create(
        FeedbackActivity instance) {
      Preconditions.checkNotNull(instance);
      return new FeedbackActivitySubcomponentImpl(new FeedbackModule(), instance);
    }
  }

  // Holds the instance and the presenter provider for one feedback activity.
  private final class FeedbackActivitySubcomponentImpl implements AmeliaActivityModule_BindFeedBackActivity.FeedbackActivitySubcomponent {
    private Provider<FeedbackActivity> instanceProvider;

    private Provider<FeedbackActivityPresenter> providePresenterProvider;

    private FeedbackActivitySubcomponentImpl(FeedbackModule feedbackModuleParam,
        FeedbackActivity instanceParam) {

      initialize(feedbackModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final FeedbackModule feedbackModuleParam,
        final FeedbackActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = FeedbackModule_ProvidePresenterFactory.create(feedbackModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(FeedbackActivity instance) {
      injectFeedbackActivity(instance);
    }

    /**
     * Only two Lazy presenter fields are set, so injection itself touches no shared singleton.
     */
    private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      FeedbackActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // Creates a new VoicePLangActivityModule per instance.
  private final class VoicePLangActivitySubcomponentFactory implements AmeliaActivityModule_BindVoicePLangActivity.VoicePLangActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindVoicePLangActivity.VoicePLangActivitySubcomponent create(
        VoicePLangActivity instance) {
      Preconditions.checkNotNull(instance);
      return new VoicePLangActivitySubcomponentImpl(new VoicePLangActivityModule(), instance);
    }
  }

  // Holds the instance and the presenter provider for one VoicePLang activity.
  private final class VoicePLangActivitySubcomponentImpl implements AmeliaActivityModule_BindVoicePLangActivity.VoicePLangActivitySubcomponent {
    private Provider<VoicePLangActivity> instanceProvider;

    private Provider<VoicePLangActivityPresenter> providePresenterProvider;

    private VoicePLangActivitySubcomponentImpl(
        VoicePLangActivityModule voicePLangActivityModuleParam, VoicePLangActivity instanceParam) {

      initialize(voicePLangActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final VoicePLangActivityModule voicePLangActivityModuleParam,
        final VoicePLangActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = VoicePLangActivityModule_ProvidePresenterFactory.create(voicePLangActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(VoicePLangActivity instance) {
      injectVoicePLangActivity(instance);
    }

    /**
     * Two Lazy fields only; both presenters are built on first use.
     */
    private VoicePLangActivity injectVoicePLangActivity(VoicePLangActivity instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      VoicePLangActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // Creates a new PairedActivityModule per instance.
  private final class PairedActivitySubcomponentFactory implements AmeliaActivityModule_BindPairActivity.PairedActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindPairActivity.PairedActivitySubcomponent create(
        PairedActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PairedActivitySubcomponentImpl(new PairedActivityModule(), instance);
    }
  }

  // Its presenter comes through the module; the component-wide paired presenter provider is used
  // only by MainActivity.
  private final class PairedActivitySubcomponentImpl implements AmeliaActivityModule_BindPairActivity.PairedActivitySubcomponent {
    private Provider<PairedActivity> instanceProvider;

    private Provider<PairedActivityPresenter> providePresenterProvider;

    private PairedActivitySubcomponentImpl(PairedActivityModule pairedActivityModuleParam,
        PairedActivity instanceParam) {

      initialize(pairedActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final PairedActivityModule pairedActivityModuleParam,
        final PairedActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = PairedActivityModule_ProvidePresenterFactory.create(pairedActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(PairedActivity instance) {
      injectPairedActivity(instance);
    }

    /**
     * Sets the inherited settings presenter and the paired presenter, both lazily.
     */
    private PairedActivity injectPairedActivity(PairedActivity instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      PairedActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // Creates a new DfuActivityModule per instance.
  private final class DfuActivitySubcomponentFactory implements AmeliaActivityModule_BindDfuActivity.DfuActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindDfuActivity.DfuActivitySubcomponent create(DfuActivity instance) {
      Preconditions.checkNotNull(instance);
      return new DfuActivitySubcomponentImpl(new DfuActivityModule(), instance);
    }
  }

  // Holds the instance and the presenter provider for one DFU activity.
  private final class DfuActivitySubcomponentImpl implements AmeliaActivityModule_BindDfuActivity.DfuActivitySubcomponent {
    private Provider<DfuActivity> instanceProvider;

    private Provider<DfuActivityPresenter> providePresenterProvider;

    private DfuActivitySubcomponentImpl(DfuActivityModule dfuActivityModuleParam,
        DfuActivity instanceParam) {

      initialize(dfuActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final DfuActivityModule dfuActivityModuleParam,
        final DfuActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = DfuActivityModule_ProvidePresenterFactory.create(dfuActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(DfuActivity instance) {
      injectDfuActivity(instance);
    }

    /**
     * Both fields are Lazy, so opening the screen does not build the DFU presenter until it is
     * read.
     */
    private DfuActivity injectDfuActivity(DfuActivity instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      DfuActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // The module for this screen is AboutActivityModulePokemon, created new for each instance.
  private final class AboutActivityPokemonSubcomponentFactory implements AmeliaActivityModule_BindAboutActivityPokemon.AboutActivityPokemonSubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindAboutActivityPokemon.AboutActivityPokemonSubcomponent create(
        AboutActivityPokemon instance) {
      Preconditions.checkNotNull(instance);
      return new AboutActivityPokemonSubcomponentImpl(new AboutActivityModulePokemon(), instance);
    }
  }

  // Its presenter type is AboutActivityPresenterPokemon, a separate map entry from the plain about
  // presenter.
  private final class AboutActivityPokemonSubcomponentImpl implements AmeliaActivityModule_BindAboutActivityPokemon.AboutActivityPokemonSubcomponent {
    private Provider<AboutActivityPokemon> instanceProvider;

    private Provider<AboutActivityPresenterPokemon> providePresenterProvider;

    private AboutActivityPokemonSubcomponentImpl(
        AboutActivityModulePokemon aboutActivityModulePokemonParam,
        AboutActivityPokemon instanceParam) {

      initialize(aboutActivityModulePokemonParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AboutActivityModulePokemon aboutActivityModulePokemonParam,
        final AboutActivityPokemon instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = AboutActivityModulePokemon_ProvidePresenterFactory.create(aboutActivityModulePokemonParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(AboutActivityPokemon instance) {
      injectAboutActivityPokemon(instance);
    }

    /**
     * Two lazy presenter fields, the first from the component-wide settings presenter factory.
     */
    private AboutActivityPokemon injectAboutActivityPokemon(AboutActivityPokemon instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      AboutActivityPokemon_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // Creates a new AboutActivityModule per instance.
  private final class AboutActivitySubcomponentFactory implements AmeliaActivityModule_BindAboutActivity.AboutActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindAboutActivity.AboutActivitySubcomponent create(
        AboutActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AboutActivitySubcomponentImpl(new AboutActivityModule(), instance);
    }
  }

  // Holds the instance and the presenter provider for one about activity.
  private final class AboutActivitySubcomponentImpl implements AmeliaActivityModule_BindAboutActivity.AboutActivitySubcomponent {
    private Provider<AboutActivity> instanceProvider;

    private Provider<AboutActivityPresenter> providePresenterProvider;

    private AboutActivitySubcomponentImpl(AboutActivityModule aboutActivityModuleParam,
        AboutActivity instanceParam) {

      initialize(aboutActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AboutActivityModule aboutActivityModuleParam,
        final AboutActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = AboutActivityModule_ProvidePresenterFactory.create(aboutActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(AboutActivity instance) {
      injectAboutActivity(instance);
    }

    /**
     * Same two Lazy fields as the other about screen, each resolved on first access.
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      AboutActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // Creates a new WebActivityModule per instance.
  private final class WebActivitySubcomponentFactory implements AmeliaActivityModule_BindWebActivity.WebActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindWebActivity.WebActivitySubcomponent create(WebActivity instance) {
      Preconditions.checkNotNull(instance);
      return new WebActivitySubcomponentImpl(new WebActivityModule(), instance);
    }
  }

  // Holds the instance and the presenter provider for one web activity.
  private final class WebActivitySubcomponentImpl implements AmeliaActivityModule_BindWebActivity.WebActivitySubcomponent {
    private Provider<WebActivity> instanceProvider;

    private Provider<WebActivityPresenter> providePresenterProvider;

    private WebActivitySubcomponentImpl(WebActivityModule webActivityModuleParam,
        WebActivity instanceParam) {

      initialize(webActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final WebActivityModule webActivityModuleParam,
        final WebActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = WebActivityModule_ProvidePresenterFactory.create(webActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(WebActivity instance) {
      injectWebActivity(instance);
    }

    /**
     * Two Lazy presenter fields; nothing is constructed during injection.
     */
    private WebActivity injectWebActivity(WebActivity instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      WebActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // Creates a new RemapActivityModule per instance.
  private final class RemapActivitySubcomponentFactory implements AmeliaActivityModule_BindRemapActivity.RemapActivitySubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindRemapActivity.RemapActivitySubcomponent create(
        RemapActivity instance) {
      Preconditions.checkNotNull(instance);
      return new RemapActivitySubcomponentImpl(new RemapActivityModule(), instance);
    }
  }

  // Holds the instance and the presenter provider for one remap activity.
  private final class RemapActivitySubcomponentImpl implements AmeliaActivityModule_BindRemapActivity.RemapActivitySubcomponent {
    private Provider<RemapActivity> instanceProvider;

    private Provider<RemapActivityPresenter> providePresenterProvider;

    private RemapActivitySubcomponentImpl(RemapActivityModule remapActivityModuleParam,
        RemapActivity instanceParam) {

      initialize(remapActivityModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final RemapActivityModule remapActivityModuleParam,
        final RemapActivity instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = RemapActivityModule_ProvidePresenterFactory.create(remapActivityModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(RemapActivity instance) {
      injectRemapActivity(instance);
    }

    /**
     * Two Lazy presenter fields, with no singletons fetched eagerly.
     */
    private RemapActivity injectRemapActivity(RemapActivity instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      RemapActivity_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // Creates a new RemapActivityLatestModule per instance.
  private final class RemapActivityLatestSubcomponentFactory implements AmeliaActivityModule_BindRemapActivityLatest.RemapActivityLatestSubcomponent.Factory {
    @Override
    public AmeliaActivityModule_BindRemapActivityLatest.RemapActivityLatestSubcomponent create(
        RemapActivityLatest instance) {
      Preconditions.checkNotNull(instance);
      return new RemapActivityLatestSubcomponentImpl(new RemapActivityLatestModule(), instance);
    }
  }

  // Holds the instance and the presenter provider for one latest remap activity.
  private final class RemapActivityLatestSubcomponentImpl implements AmeliaActivityModule_BindRemapActivityLatest.RemapActivityLatestSubcomponent {
    private Provider<RemapActivityLatest> instanceProvider;

    private Provider<RemapActivityLatestPresenter> providePresenterProvider;

    private RemapActivityLatestSubcomponentImpl(
        RemapActivityLatestModule remapActivityLatestModuleParam, RemapActivityLatest instanceParam) {

      initialize(remapActivityLatestModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final RemapActivityLatestModule remapActivityLatestModuleParam,
        final RemapActivityLatest instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = RemapActivityLatestModule_ProvidePresenterFactory.create(remapActivityLatestModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(RemapActivityLatest instance) {
      injectRemapActivityLatest(instance);
    }

    /**
     * Unlike the older remap screen, this one also receives two shared singletons directly.
     */
    private RemapActivityLatest injectRemapActivityLatest(RemapActivityLatest instance) {
      BaseActivity_MembersInjector.injectMsettingsPresenter(instance, DoubleCheck.lazy(settingActivityPresenterProvider));
      RemapActivityLatest_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      // These eager gets return the same memoized interactor and headset repository that the
      // presenters receive through their own factories.
      RemapActivityLatest_MembersInjector.injectDeviceInteractor(instance, provideDeviceInteractProvider.get());
      RemapActivityLatest_MembersInjector.injectDeviceRepository(instance, provideEarphoneRepositoryProvider.get());
      return instance;
    }
  }

  // Null-checks the fragment and creates a subcomponent that keeps nothing.
  private final class ConnectFragmentSubcomponentFactory implements AmeliaFragmentModule_BindConnectFragment.ConnectFragmentSubcomponent.Factory {
    @Override
    public AmeliaFragmentModule_BindConnectFragment.ConnectFragmentSubcomponent create(
        ConnectFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ConnectFragmentSubcomponentImpl(instance);
    }
  }

  // Both the constructor and inject are empty, so this fragment gets no fields through this path.
  private final class ConnectFragmentSubcomponentImpl implements AmeliaFragmentModule_BindConnectFragment.ConnectFragmentSubcomponent {
    private ConnectFragmentSubcomponentImpl(ConnectFragment instance) {

    }

    /**
     * Calling inject here has no effect; the map entry only lets the dispatcher resolve the class.
     */
    @Override
    public void inject(ConnectFragment instance) {

    }
  }

  // Same empty pattern as the connect fragment: a null check, then a stateless subcomponent.
  private final class DeviceSelectionFragmentSubcomponentFactory implements AmeliaFragmentModule_BinDeviceSelctionFragment.DeviceSelectionFragmentSubcomponent.Factory {
    @Override
    public AmeliaFragmentModule_BinDeviceSelctionFragment.DeviceSelectionFragmentSubcomponent create(
        DeviceSelectionFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DeviceSelectionFragmentSubcomponentImpl(instance);
    }
  }

  // Injects nothing; the instance passed to the constructor is not stored.
  private final class DeviceSelectionFragmentSubcomponentImpl implements AmeliaFragmentModule_BinDeviceSelctionFragment.DeviceSelectionFragmentSubcomponent {
    private DeviceSelectionFragmentSubcomponentImpl(DeviceSelectionFragment instance) {

    }

    @Override
    public void inject(DeviceSelectionFragment instance) {

    }
  }

  // Null-checks the landing fragment and returns an empty subcomponent.
  private final class LandingFragmentSubcomponentFactory implements AmeliaFragmentModule_BindLandingFragment.LandingFragmentSubcomponent.Factory {
    @Override
    public AmeliaFragmentModule_BindLandingFragment.LandingFragmentSubcomponent create(
        LandingFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LandingFragmentSubcomponentImpl(instance);
    }
  }

  // Keeps no state, and its inject sets no fields.
  private final class LandingFragmentSubcomponentImpl implements AmeliaFragmentModule_BindLandingFragment.LandingFragmentSubcomponent {
    private LandingFragmentSubcomponentImpl(LandingFragment instance) {

    }

    @Override
    public void inject(LandingFragment instance) {

    }
  }

  // Registered under the devices-fragment module name but keyed in the map by DashboardFragment.
  private final class DashboardFragmentSubcomponentFactory implements AmeliaFragmentModule_BindDevicesFragment.DashboardFragmentSubcomponent.Factory {
    @Override
    public AmeliaFragmentModule_BindDevicesFragment.DashboardFragmentSubcomponent create(
        DashboardFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DashboardFragmentSubcomponentImpl(instance);
    }
  }

  // Keeps no state, and its inject sets no fields.
  private final class DashboardFragmentSubcomponentImpl implements AmeliaFragmentModule_BindDevicesFragment.DashboardFragmentSubcomponent {
    private DashboardFragmentSubcomponentImpl(DashboardFragment instance) {

    }

    @Override
    public void inject(DashboardFragment instance) {

    }
  }

  // Creates a new TutorialDialogFragmentModule per fragment instance.
  private final class TutorialDialogFragmentSubcomponentFactory implements AmeliaFragmentModule_BindTutorialDialogFragment.TutorialDialogFragmentSubcomponent.Factory {
    @Override
    public AmeliaFragmentModule_BindTutorialDialogFragment.TutorialDialogFragmentSubcomponent create(
        TutorialDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new TutorialDialogFragmentSubcomponentImpl(new TutorialDialogFragmentModule(), instance);
    }
  }

  // Holds the fragment and a module-backed presenter provider for one tutorial dialog.
  private final class TutorialDialogFragmentSubcomponentImpl implements AmeliaFragmentModule_BindTutorialDialogFragment.TutorialDialogFragmentSubcomponent {
    private Provider<TutorialDialogFragment> instanceProvider;

    private Provider<TutorialDialogFragmentPresenter> providePresenterProvider;

    private TutorialDialogFragmentSubcomponentImpl(
        TutorialDialogFragmentModule tutorialDialogFragmentModuleParam,
        TutorialDialogFragment instanceParam) {

      initialize(tutorialDialogFragmentModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final TutorialDialogFragmentModule tutorialDialogFragmentModuleParam,
        final TutorialDialogFragment instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = TutorialDialogFragmentModule_ProvidePresenterFactory.create(tutorialDialogFragmentModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(TutorialDialogFragment instance) {
      injectTutorialDialogFragment(instance);
    }

    /**
     * Fragments receive no inherited settings presenter; only the tutorial presenter is set,
     * lazily.
     */
    private TutorialDialogFragment injectTutorialDialogFragment(TutorialDialogFragment instance) {
      TutorialDialogFragment_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // Creates a new T1TutorialFragmentModule per fragment instance.
  private final class T1TutorialFragmentSubcomponentFactory implements AmeliaFragmentModule_BindT1TutorialDialogFragment.T1TutorialFragmentSubcomponent.Factory {
    @Override
    public AmeliaFragmentModule_BindT1TutorialDialogFragment.T1TutorialFragmentSubcomponent create(
        T1TutorialFragment instance) {
      Preconditions.checkNotNull(instance);
      return new T1TutorialFragmentSubcomponentImpl(new T1TutorialFragmentModule(), instance);
    }
  }

  // Holds the fragment and its presenter provider; the presenter type is shared with the tutorial
  // dialog.
  private final class T1TutorialFragmentSubcomponentImpl implements AmeliaFragmentModule_BindT1TutorialDialogFragment.T1TutorialFragmentSubcomponent {
    private Provider<T1TutorialFragment> instanceProvider;

    /**
     * Typed as TutorialDialogFragmentPresenter, so this fragment works with the same presenter
     * class as the tutorial dialog, obtained through its own module.
     */
    private Provider<TutorialDialogFragmentPresenter> providePresenterProvider;

    private T1TutorialFragmentSubcomponentImpl(T1TutorialFragmentModule t1TutorialFragmentModuleParam,
        T1TutorialFragment instanceParam) {

      initialize(t1TutorialFragmentModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final T1TutorialFragmentModule t1TutorialFragmentModuleParam,
        final T1TutorialFragment instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = T1TutorialFragmentModule_ProvidePresenterFactory.create(t1TutorialFragmentModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(T1TutorialFragment instance) {
      injectT1TutorialFragment(instance);
    }

    /**
     * One Lazy presenter field; it is resolved only when the fragment first reads it.
     */
    private T1TutorialFragment injectT1TutorialFragment(T1TutorialFragment instance) {
      T1TutorialFragment_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }

  // No module here: the subcomponent uses the component-wide firmware tutorial presenter factory.
  private final class TutorialFragmentFirmwareSubcomponentFactory implements AmeliaFragmentModule_BindTutorialFragmentFirmware.TutorialFragmentFirmwareSubcomponent.Factory {
    @Override
    public AmeliaFragmentModule_BindTutorialFragmentFirmware.TutorialFragmentFirmwareSubcomponent create(
        TutorialFragmentFirmware instance) {
      Preconditions.checkNotNull(instance);
      return new TutorialFragmentFirmwareSubcomponentImpl(instance);
    }
  }

  // Keeps no state; every dependency it injects comes from the enclosing component.
  private final class TutorialFragmentFirmwareSubcomponentImpl implements AmeliaFragmentModule_BindTutorialFragmentFirmware.TutorialFragmentFirmwareSubcomponent {
    private TutorialFragmentFirmwareSubcomponentImpl(TutorialFragmentFirmware instance) {

    }

    @Override
    public void inject(TutorialFragmentFirmware instance) {
      injectTutorialFragmentFirmware(instance);
    }

    private TutorialFragmentFirmware injectTutorialFragmentFirmware(
        TutorialFragmentFirmware instance) {
      // This Lazy wraps the presenter factory itself, so the first read constructs a new presenter
      // directly, not through the ViewModelFactory.
      TutorialFragmentFirmware_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(tutorialFirmwareFragmentPresenterProvider));
      TutorialFragmentFirmware_MembersInjector.injectDeviceInteractor(instance, provideDeviceInteractProvider.get());
      TutorialFragmentFirmware_MembersInjector.injectHeadsetRepository(instance, provideEarphoneRepositoryProvider.get());
      return instance;
    }
  }

  // Creates a new FitTestModule per fragment instance.
  private final class FitTestFragmentSubcomponentFactory implements AmeliaFragmentModule_BindFitTestFragment.FitTestFragmentSubcomponent.Factory {
    @Override
    public AmeliaFragmentModule_BindFitTestFragment.FitTestFragmentSubcomponent create(
        FitTestFragment instance) {
      Preconditions.checkNotNull(instance);
      return new FitTestFragmentSubcomponentImpl(new FitTestModule(), instance);
    }
  }

  // Holds the fragment and the module-backed fit test presenter provider.
  private final class FitTestFragmentSubcomponentImpl implements AmeliaFragmentModule_BindFitTestFragment.FitTestFragmentSubcomponent {
    private Provider<FitTestFragment> instanceProvider;

    private Provider<FitTestPresenter> providePresenterProvider;

    private FitTestFragmentSubcomponentImpl(FitTestModule fitTestModuleParam,
        FitTestFragment instanceParam) {

      initialize(fitTestModuleParam, instanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final FitTestModule fitTestModuleParam,
        final FitTestFragment instanceParam) {
      this.instanceProvider = InstanceFactory.create(instanceParam);
      this.providePresenterProvider = FitTestModule_ProvidePresenterFactory.create(fitTestModuleParam, instanceProvider, viewModelFactoryProvider);


    }

    @Override
    public void inject(FitTestFragment instance) {
      injectFitTestFragment(instance);
    }

    /**
     * Sets only the fit test presenter, lazily, so injecting the fragment constructs nothing.
     */
    private FitTestFragment injectFitTestFragment(FitTestFragment instance) {
      FitTestFragment_MembersInjector.injectPresenter(instance, DoubleCheck.lazy(providePresenterProvider));
      return instance;
    }
  }
}
