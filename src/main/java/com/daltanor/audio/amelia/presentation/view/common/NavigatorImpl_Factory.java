/*
 * Supplies NavigatorImpl objects for Dagger through one shared factory instance, whose get() and
 * newInstance() each construct a new NavigatorImpl that takes no arguments.
 */
package com.daltanor.audio.amelia.presentation.view.common;

import dagger.internal.Factory;

public final class NavigatorImpl_Factory implements Factory<NavigatorImpl> {
  private static final NavigatorImpl_Factory INSTANCE = new NavigatorImpl_Factory();

  @Override
  public NavigatorImpl get() {
    return new NavigatorImpl();
  }

  public static NavigatorImpl_Factory create() {
    return INSTANCE;
  }

  public static NavigatorImpl newInstance() {
    return new NavigatorImpl();
  }
}
