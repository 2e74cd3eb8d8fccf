/*
 * Supplies a LocProviderRepository to the graph. create stores the module and the Context
 * provider, and each get resolves a context and calls AmeliaModule.provideLocProviderRepository
 * with it. Nothing is cached here.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import android.content.Context;

import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmeliaModule_ProvideLocProviderRepositoryFactory implements Factory<LocProviderRepository> {
  private final AmeliaModule module;

  private final Provider<Context> contextProvider;

  public AmeliaModule_ProvideLocProviderRepositoryFactory(AmeliaModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocProviderRepository get() {
    return provideLocProviderRepository(module, contextProvider.get());
  }

  public static AmeliaModule_ProvideLocProviderRepositoryFactory create(AmeliaModule module,
      Provider<Context> contextProvider) {
    return new AmeliaModule_ProvideLocProviderRepositoryFactory(module, contextProvider);
  }

  public static LocProviderRepository provideLocProviderRepository(AmeliaModule instance,
      Context context) {
    // The static form takes an already-resolved context. A null from the module is turned into a
    // NullPointerException with the quoted message rather than being returned.
    return Preconditions.checkNotNull(instance.provideLocProviderRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
