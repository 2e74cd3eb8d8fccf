/*
 * Creates a SharedPrefRepositoryImpl from a preference-file name that get reads from the injected
 * provider each time, so every call yields a new repository. newInstance constructs one from a
 * known name without a provider.
 */
package com.daltanor.base.data.common.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPrefRepositoryImpl_Factory implements Factory<SharedPrefRepositoryImpl> {
  private final Provider<String> prefFileProvider;

  public SharedPrefRepositoryImpl_Factory(Provider<String> prefFileProvider) {
    this.prefFileProvider = prefFileProvider;
  }

  @Override
  public SharedPrefRepositoryImpl get() {
    return newInstance(prefFileProvider.get());
  }

  public static SharedPrefRepositoryImpl_Factory create(Provider<String> prefFileProvider) {
    return new SharedPrefRepositoryImpl_Factory(prefFileProvider);
  }

  public static SharedPrefRepositoryImpl newInstance(String prefFile) {
    return new SharedPrefRepositoryImpl(prefFile);
  }
}
