/*
 * Dagger factory for SharedPrefRepositoryImpl that keeps one Context provider. get() pulls the
 * Context from it at request time and forwards it to newInstance, which returns a new repository
 * on each call. create is a static wrapper around the constructor.
 */
package com.daltanor.audio.amelia.data.common.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPrefRepositoryImpl_Factory implements Factory<SharedPrefRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public SharedPrefRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefRepositoryImpl get() {
    // The Context is fetched per call rather than in the constructor, so building the factory does
    // not require the Context yet.
    return newInstance(contextProvider.get());
  }

  public static SharedPrefRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new SharedPrefRepositoryImpl_Factory(contextProvider);
  }

  public static SharedPrefRepositoryImpl newInstance(Context context) {
    return new SharedPrefRepositoryImpl(context);
  }
}
