/*
 * Supplies the write characteristic UUID from AmeliaBtModule.provideChWriteUuid; the module is its
 * only dependency.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

public final class AmeliaBtModule_ProvideChWriteUuidFactory implements Factory<UUID> {
  private final AmeliaBtModule module;

  public AmeliaBtModule_ProvideChWriteUuidFactory(AmeliaBtModule module) {
    this.module = module;
  }

  @Override
  public UUID get() {
    // Each get() asks the module again; a null return throws NullPointerException with the
    // non-@Nullable message.
    return provideChWriteUuid(module);
  }

  public static AmeliaBtModule_ProvideChWriteUuidFactory create(AmeliaBtModule module) {
    return new AmeliaBtModule_ProvideChWriteUuidFactory(module);
  }

  public static UUID provideChWriteUuid(AmeliaBtModule instance) {
    return Preconditions.checkNotNull(instance.provideChWriteUuid(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
