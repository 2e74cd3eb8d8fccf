/*
 * Builds a Version from a String read from the injected provider on every get call, with no
 * caching. newInstance constructs one directly from a given string.
 */
package com.daltanor.base.data.common;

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

  public static Version newInstance(String version) {
    return new Version(version);
  }
}
