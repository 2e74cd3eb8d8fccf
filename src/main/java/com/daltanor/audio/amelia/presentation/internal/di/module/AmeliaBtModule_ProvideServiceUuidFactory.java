/*
 * Supplies the service UUID from AmeliaBtModule.provideServiceUuid; the module is its only
 * dependency.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

public final class AmeliaBtModule_ProvideServiceUuidFactory implements Factory<UUID> {
  private final AmeliaBtModule module;

  public AmeliaBtModule_ProvideServiceUuidFactory(AmeliaBtModule module) {
    this.module = module;
  }

  @Override
  public UUID get() {
    // The module is asked on every get() because nothing is stored here; a null return throws
    // NullPointerException.
    return provideServiceUuid(module);
  }

  public static AmeliaBtModule_ProvideServiceUuidFactory create(AmeliaBtModule module) {
    return new AmeliaBtModule_ProvideServiceUuidFactory(module);
  }

  public static UUID provideServiceUuid(AmeliaBtModule instance) {
    return Preconditions.checkNotNull(instance.provideServiceUuid(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
