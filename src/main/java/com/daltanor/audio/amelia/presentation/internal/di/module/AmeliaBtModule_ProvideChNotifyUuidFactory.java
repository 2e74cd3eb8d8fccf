/*
 * Supplies the notify characteristic UUID by asking AmeliaBtModule.provideChNotifyUuid; it has no
 * other dependency.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

public final class AmeliaBtModule_ProvideChNotifyUuidFactory implements Factory<UUID> {
  private final AmeliaBtModule module;

  public AmeliaBtModule_ProvideChNotifyUuidFactory(AmeliaBtModule module) {
    this.module = module;
  }

  @Override
  public UUID get() {
    // No caching: each get() asks the module again, and a null UUID throws NullPointerException.
    return provideChNotifyUuid(module);
  }

  public static AmeliaBtModule_ProvideChNotifyUuidFactory create(AmeliaBtModule module) {
    return new AmeliaBtModule_ProvideChNotifyUuidFactory(module);
  }

  public static UUID provideChNotifyUuid(AmeliaBtModule instance) {
    return Preconditions.checkNotNull(instance.provideChNotifyUuid(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
