/*
 * Supplies a CoroutineContextProvider by calling the module's provideCoroutineContext, which takes
 * no inputs, each time get runs. A null result throws NullPointerException.
 */
package com.daltanor.audio.di;

import com.daltanor.common.util.CoroutineContextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonAppModule_ProvideCoroutineContextFactory implements Factory<CoroutineContextProvider> {
  private final CommonAppModule module;

  public CommonAppModule_ProvideCoroutineContextFactory(CommonAppModule module) {
    this.module = module;
  }

  @Override
  public CoroutineContextProvider get() {
    return provideCoroutineContext(module);
  }

  /**
   * Each call returns a new factory, and the module reference is its only state.
   */
  public static CommonAppModule_ProvideCoroutineContextFactory create(CommonAppModule module) {
    return new CommonAppModule_ProvideCoroutineContextFactory(module);
  }

  public static CoroutineContextProvider provideCoroutineContext(CommonAppModule instance) {
    return Preconditions.checkNotNull(instance.provideCoroutineContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
