/*
 * Dagger factory for LocRepositoryImpl: it holds a Context provider, and every get() call resolves
 * that provider and constructs a new LocRepositoryImpl through newInstance. create and the public
 * constructor build the same factory; newInstance skips the provider when a Context is already at
 * hand.
 */
package com.daltanor.audio.amelia.data.common.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocRepositoryImpl_Factory implements Factory<LocRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public LocRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static LocRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new LocRepositoryImpl_Factory(contextProvider);
  }

  public static LocRepositoryImpl newInstance(Context context) {
    return new LocRepositoryImpl(context);
  }
}
