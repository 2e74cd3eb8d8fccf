/*
 * Builds BleDeviceMapper objects from a Context held behind a Provider. get() resolves the
 * provider on every call and passes the result to newInstance, so each call yields a new mapper.
 * newInstance can also be called directly when a Context is already at hand, and create wraps a
 * provider in a new factory.
 */
package com.daltanor.audio.amelia.data.bluetooth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BleDeviceMapper_Factory implements Factory<BleDeviceMapper> {
    private final Provider<Context> contextProvider;

    public BleDeviceMapper_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public BleDeviceMapper get() {
        return newInstance(this.contextProvider.get());
    }

    public static BleDeviceMapper_Factory create(Provider<Context> contextProvider) {
        return new BleDeviceMapper_Factory(contextProvider);
    }

    public static BleDeviceMapper newInstance(Context context) {
        return new BleDeviceMapper(context);
    }
}
