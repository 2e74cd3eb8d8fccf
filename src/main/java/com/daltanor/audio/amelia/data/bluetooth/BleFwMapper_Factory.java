/*
 * Stateless factory for BleFwMapper: create() returns the one shared INSTANCE, while get() and
 * newInstance() build a new mapper on each call.
 */
package com.daltanor.audio.amelia.data.bluetooth;

import dagger.internal.Factory;

public final class BleFwMapper_Factory implements Factory<BleFwMapper> {
    private static final BleFwMapper_Factory INSTANCE = new BleFwMapper_Factory();

    @Override
    public BleFwMapper get() {
        return newInstance();
    }

    public static BleFwMapper_Factory create() {
        return INSTANCE;
    }

    public static BleFwMapper newInstance() {
        return new BleFwMapper();
    }
}
