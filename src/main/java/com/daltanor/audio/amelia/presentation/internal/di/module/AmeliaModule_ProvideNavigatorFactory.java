/*
 * Supplies a Navigator by calling AmeliaModule.provideNavigator, which takes no other
 * dependencies. get calls the module afresh each time, and create is the static constructor used
 * by the graph.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module;

import com.daltanor.audio.amelia.presentation.view.common.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmeliaModule_ProvideNavigatorFactory implements Factory<Navigator> {
  private final AmeliaModule module;

  public AmeliaModule_ProvideNavigatorFactory(AmeliaModule module) {
    this.module = module;
  }

  @Override
  public Navigator get() {
    return provideNavigator(module);
  }

  public static AmeliaModule_ProvideNavigatorFactory create(AmeliaModule module) {
    return new AmeliaModule_ProvideNavigatorFactory(module);
  }

  public static Navigator provideNavigator(AmeliaModule instance) {
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
