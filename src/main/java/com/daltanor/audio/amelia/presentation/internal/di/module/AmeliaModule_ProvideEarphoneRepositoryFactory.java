/*
 * Supplies a HeadsetRepository by resolving the Context provider and passing the context to
 * AmeliaModule.provideEarphoneRepository. create builds the factory, and get repeats the
 * resolve-and-call on every request, with no caching inside this class.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import android.content.Context;

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmeliaModule_ProvideEarphoneRepositoryFactory implements Factory<HeadsetRepository> {
  private final AmeliaModule module;

  private final Provider<Context> contextProvider;

  public AmeliaModule_ProvideEarphoneRepositoryFactory(AmeliaModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HeadsetRepository get() {
    return provideEarphoneRepository(module, contextProvider.get());
  }

  public static AmeliaModule_ProvideEarphoneRepositoryFactory create(AmeliaModule module,
      Provider<Context> contextProvider) {
    return new AmeliaModule_ProvideEarphoneRepositoryFactory(module, contextProvider);
  }

  public static HeadsetRepository provideEarphoneRepository(AmeliaModule instance,
      Context context) {
    // A null from the module method becomes a NullPointerException with the quoted message, so
    // this path never hands out a null repository.
    return Preconditions.checkNotNull(instance.provideEarphoneRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
