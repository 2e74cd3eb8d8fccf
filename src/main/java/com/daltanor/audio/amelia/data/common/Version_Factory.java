/*
 * Supplies Version objects to Dagger: each get() call reads a fresh String from the injected
 * provider and wraps it through newInstance, so this factory caches nothing between calls.
 */
package com.daltanor.audio.amelia.data.common;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Version_Factory implements Factory<Version> {
  private final Provider<String> versionProvider;

  public Version_Factory(Provider<String> versionProvider) {
    this.versionProvider = versionProvider;
  }

  @Override
  public Version get() {
    return newInstance(versionProvider.get());
  }

  public static Version_Factory create(Provider<String> versionProvider) {
    return new Version_Factory(versionProvider);
  }

  /**
   * Builds the object straight from a String the caller already holds, with no provider involved.
   */
  public static Version newInstance(String version) {
    return new Version(version);
  }
}
