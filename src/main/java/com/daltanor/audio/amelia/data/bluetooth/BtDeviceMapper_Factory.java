/*
 * Holds no state, so create() hands back the single static INSTANCE; get() and newInstance() each
 * construct a fresh BtDeviceMapper.
 */
package com.daltanor.audio.amelia.data.bluetooth;

import dagger.internal.Factory;

public final class BtDeviceMapper_Factory implements Factory<BtDeviceMapper> {
    private static final BtDeviceMapper_Factory INSTANCE = new BtDeviceMapper_Factory();

    @Override
    public BtDeviceMapper get() {
        return newInstance();
    }

    public static BtDeviceMapper_Factory create() {
        return INSTANCE;
    }

    public static BtDeviceMapper newInstance() {
        return new BtDeviceMapper();
    }
}
