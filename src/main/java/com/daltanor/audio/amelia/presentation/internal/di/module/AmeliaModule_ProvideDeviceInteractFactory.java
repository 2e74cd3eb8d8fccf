/*
 * Supplies a DeviceInteractor to the dependency graph by taking a context and five data-layer
 * dependencies from their providers and handing them to AmeliaModule.provideDeviceInteract. The
 * graph builds the factory through create, passing the module and one provider per parameter. get
 * then resolves all six providers on every call and delegates to the static provideDeviceInteract,
 * which rejects a null result. The class keeps no instance itself, so whether callers share one
 * interactor depends on how the graph wraps this factory.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.BleScannerRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmeliaModule_ProvideDeviceInteractFactory implements Factory<DeviceInteractor> {
  /**
   * Module instance whose provideDeviceInteract method actually constructs the interactor; this
   * factory only forwards to it.
   */
  private final AmeliaModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<BleScannerRepository> bleScannerRepositoryProvider;

  private final Provider<SharedPrefRepository> sharedPrefRepositoryProvider;

  private final Provider<HeadsetRepository> headsetRepositoryProvider;

  public AmeliaModule_ProvideDeviceInteractFactory(AmeliaModule module,
      Provider<Context> contextProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<BleScannerRepository> bleScannerRepositoryProvider,
      Provider<SharedPrefRepository> sharedPrefRepositoryProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.razerBleScannerProvider = razerBleScannerProvider;
    this.bleScannerRepositoryProvider = bleScannerRepositoryProvider;
    this.sharedPrefRepositoryProvider = sharedPrefRepositoryProvider;
    this.headsetRepositoryProvider = headsetRepositoryProvider;
  }

  @Override
  public DeviceInteractor get() {
    // Arguments are evaluated left to right, so each provider's get runs in parameter order before
    // the module method is entered. An exception from any provider aborts the call before an
    // interactor is built.
    return provideDeviceInteract(module, contextProvider.get(), razerBleAdapterRepoProvider.get(), razerBleScannerProvider.get(), bleScannerRepositoryProvider.get(), sharedPrefRepositoryProvider.get(), headsetRepositoryProvider.get());
  }

  /**
   * Static entry point the graph uses for wiring; it behaves exactly like the constructor.
   */
  public static AmeliaModule_ProvideDeviceInteractFactory create(AmeliaModule module,
      Provider<Context> contextProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<BleScannerRepository> bleScannerRepositoryProvider,
      Provider<SharedPrefRepository> sharedPrefRepositoryProvider,
      Provider<HeadsetRepository> headsetRepositoryProvider) {
    return new AmeliaModule_ProvideDeviceInteractFactory(module, contextProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, bleScannerRepositoryProvider, sharedPrefRepositoryProvider, headsetRepositoryProvider);
  }

  /**
   * Can also be called directly with already-resolved dependencies. If the module method returns
   * null, checkNotNull throws a NullPointerException carrying the quoted message instead of
   * letting null into the graph.
   */
  public static DeviceInteractor provideDeviceInteract(AmeliaModule instance, Context context,
      RazerBleAdapterRepo repo, RazerBleScanner razerBleScanner,
      BleScannerRepository bleScannerRepository, SharedPrefRepository prefRepository,
      HeadsetRepository headsetRepository) {
    return Preconditions.checkNotNull(instance.provideDeviceInteract(context, repo, razerBleScanner, bleScannerRepository, prefRepository, headsetRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
