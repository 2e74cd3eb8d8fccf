/*
 * Supplies SharedPrefRepository by resolving a Context and calling
 * AmeliaDbModule.provideSharedPrefRepository with it. The class keeps no instance, so each get()
 * calls the module again. A null result throws NullPointerException.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import android.content.Context;

import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmeliaDbModule_ProvideSharedPrefRepositoryFactory implements Factory<SharedPrefRepository> {
  private final AmeliaDbModule module;

  private final Provider<Context> contextProvider;

  /**
   * Keeps the context provider unresolved until a repository is requested.
   */
  public AmeliaDbModule_ProvideSharedPrefRepositoryFactory(AmeliaDbModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefRepository get() {
    // Resolves the context on every call and passes it straight to the module.
    return provideSharedPrefRepository(module, contextProvider.get());
  }

  public static AmeliaDbModule_ProvideSharedPrefRepositoryFactory create(AmeliaDbModule module,
      Provider<Context> contextProvider) {
    return new AmeliaDbModule_ProvideSharedPrefRepositoryFactory(module, contextProvider);
  }

  /**
   * Static form for a context that is already resolved; it rejects a null repository.
   */
  public static SharedPrefRepository provideSharedPrefRepository(AmeliaDbModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideSharedPrefRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
