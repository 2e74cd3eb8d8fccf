/*
 * Supplies BleScannerRepository from four inputs: a Context, a RazerBleScanner, a
 * RazerBleAdapterRepo and a BtDeviceMapper. The scanner and adapter repository have the same types
 * that the scanner and device-repository factories produce. get() resolves all four providers in
 * order and passes them to AmeliaBtModule.provideBleScannerRepo. Nothing is cached, so each call
 * invokes the module again, along with any unscoped providers behind it. A null repository throws
 * NullPointerException rather than reaching injected code.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.BtDeviceMapper;
import com.daltanor.audio.amelia.data.bluetooth.repository.BleScannerRepository;
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo;
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmeliaBtModule_ProvideBleScannerRepoFactory implements Factory<BleScannerRepository> {
  private final AmeliaBtModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RazerBleScanner> razerBleScannerProvider;

  private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;

  private final Provider<BtDeviceMapper> btDeviceMapperProvider;

  /**
   * Providers are stored without resolving them, so building this factory does not start creating
   * the scanner or adapter repository.
   */
  public AmeliaBtModule_ProvideBleScannerRepoFactory(AmeliaBtModule module,
      Provider<Context> contextProvider, Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<BtDeviceMapper> btDeviceMapperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.razerBleScannerProvider = razerBleScannerProvider;
    this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
    this.btDeviceMapperProvider = btDeviceMapperProvider;
  }

  @Override
  public BleScannerRepository get() {
    // Resolution order is context, scanner, adapter repository, mapper. When none of them is
    // scoped, each call creates new instances all the way down the chain.
    return provideBleScannerRepo(module, contextProvider.get(), razerBleScannerProvider.get(), razerBleAdapterRepoProvider.get(), btDeviceMapperProvider.get());
  }

  /**
   * Static wiring point that takes the module and the four providers.
   */
  public static AmeliaBtModule_ProvideBleScannerRepoFactory create(AmeliaBtModule module,
      Provider<Context> contextProvider, Provider<RazerBleScanner> razerBleScannerProvider,
      Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider,
      Provider<BtDeviceMapper> btDeviceMapperProvider) {
    return new AmeliaBtModule_ProvideBleScannerRepoFactory(module, contextProvider, razerBleScannerProvider, razerBleAdapterRepoProvider, btDeviceMapperProvider);
  }

  public static BleScannerRepository provideBleScannerRepo(AmeliaBtModule instance, Context context,
      RazerBleScanner razerBleScanner, RazerBleAdapterRepo razerBleAdapterRepo,
      BtDeviceMapper btDeviceMapper) {
    return Preconditions.checkNotNull(instance.provideBleScannerRepo(context, razerBleScanner, razerBleAdapterRepo, btDeviceMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
