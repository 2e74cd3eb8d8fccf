/*
 * Builds BleScannerRepositoryImpl objects from four providers: Context, RazerBleAdapterRepo,
 * RazerBleScanner and BtDeviceMapper. get() resolves all four on every call and passes them to
 * newInstance, which calls the constructor, so each get() returns a new repository. create and
 * newInstance are static helpers; create wraps providers in a new factory and newInstance builds a
 * repository from ready values.
 */
package com.daltanor.audio.amelia.data.bluetooth.repository;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.BtDeviceMapper;
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BleScannerRepositoryImpl_Factory implements Factory<BleScannerRepositoryImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<BtDeviceMapper> mapperProvider;
    private final Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider;
    private final Provider<RazerBleScanner> razerBleScannerProvider;

    /**
     * Parameters come in context, adapter repo, scanner, mapper order, which differs from the
     * field declaration order; the order of create, this constructor and newInstance must stay in
     * step, though each provider has a distinct generic type, so a swap fails to compile.
     */
    public BleScannerRepositoryImpl_Factory(Provider<Context> contextProvider, Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider, Provider<RazerBleScanner> razerBleScannerProvider, Provider<BtDeviceMapper> mapperProvider) {
        this.contextProvider = contextProvider;
        this.razerBleAdapterRepoProvider = razerBleAdapterRepoProvider;
        this.razerBleScannerProvider = razerBleScannerProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public BleScannerRepositoryImpl get() {
        // Java evaluates arguments left to right, so the providers are resolved in context,
        // adapter repo, scanner, mapper order, which matters only if a provider has side effects.
        return newInstance(this.contextProvider.get(), this.razerBleAdapterRepoProvider.get(), this.razerBleScannerProvider.get(), this.mapperProvider.get());
    }

    public static BleScannerRepositoryImpl_Factory create(Provider<Context> contextProvider, Provider<RazerBleAdapterRepo> razerBleAdapterRepoProvider, Provider<RazerBleScanner> razerBleScannerProvider, Provider<BtDeviceMapper> mapperProvider) {
        return new BleScannerRepositoryImpl_Factory(contextProvider, razerBleAdapterRepoProvider, razerBleScannerProvider, mapperProvider);
    }

    public static BleScannerRepositoryImpl newInstance(Context context, RazerBleAdapterRepo razerBleAdapterRepo, RazerBleScanner razerBleScanner, BtDeviceMapper btDeviceMapper) {
        return new BleScannerRepositoryImpl(context, razerBleAdapterRepo, razerBleScanner, btDeviceMapper);
    }
}
