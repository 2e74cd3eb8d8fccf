/*
 * Supplies the application Context to the dependency graph by calling the module's
 * provideApplicationContext with an AndroidApplication taken from the injected provider on each
 * get call. The static create and provideApplicationContext methods let callers build the factory,
 * or call the module directly without one.
 */
package com.daltanor.audio.di;

import android.content.Context;

import com.daltanor.audio.AndroidApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonAppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final CommonAppModule module;

  private final Provider<AndroidApplication> applicationProvider;

  public CommonAppModule_ProvideApplicationContextFactory(CommonAppModule module,
      Provider<AndroidApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The application is read from its provider on every call, and the result is not cached here.
    return provideApplicationContext(module, applicationProvider.get());
  }

  public static CommonAppModule_ProvideApplicationContextFactory create(CommonAppModule module,
      Provider<AndroidApplication> applicationProvider) {
    return new CommonAppModule_ProvideApplicationContextFactory(module, applicationProvider);
  }

  public static Context provideApplicationContext(CommonAppModule instance,
      AndroidApplication application) {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // instead of handing null to the graph.
    return Preconditions.checkNotNull(instance.provideApplicationContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
