/*
 * Creates BaseBtNavigatorImpl objects, which need no dependencies. create always returns one
 * shared stateless factory, while get and newInstance each build a new navigator.
 */
package com.daltanor.base.presentation.view.bluetooth;

import dagger.internal.Factory;

public final class BaseBtNavigatorImpl_Factory implements Factory<BaseBtNavigatorImpl> {
  private static final BaseBtNavigatorImpl_Factory INSTANCE = new BaseBtNavigatorImpl_Factory();

  @Override
  public BaseBtNavigatorImpl get() {
    return newInstance();
  }

  public static BaseBtNavigatorImpl_Factory create() {
    return INSTANCE;
  }

  public static BaseBtNavigatorImpl newInstance() {
    return new BaseBtNavigatorImpl();
  }
}
