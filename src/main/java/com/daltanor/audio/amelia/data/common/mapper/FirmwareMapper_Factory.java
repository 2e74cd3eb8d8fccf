/*
 * Dagger factory for FirmwareMapper: get() resolves the Context provider at call time and hands
 * the result to newInstance, which calls the constructor. Whether one instance is shared depends
 * on the Singleton scope on FirmwareMapper, not on this factory.
 */
package com.daltanor.audio.amelia.data.common.mapper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirmwareMapper_Factory implements Factory<FirmwareMapper> {
  private final Provider<Context> contextProvider;

  public FirmwareMapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirmwareMapper get() {
    // A new FirmwareMapper is built on every call; no instance is kept here.
    return newInstance(contextProvider.get());
  }

  public static FirmwareMapper_Factory create(Provider<Context> contextProvider) {
    return new FirmwareMapper_Factory(contextProvider);
  }

  public static FirmwareMapper newInstance(Context context) {
    return new FirmwareMapper(context);
  }
}
