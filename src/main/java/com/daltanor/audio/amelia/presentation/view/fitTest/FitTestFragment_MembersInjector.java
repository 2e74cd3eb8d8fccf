/*
 * Fills a FitTestFragment's presenter field with a Dagger Lazy wrapped around the presenter
 * provider. The presenter is only obtained when the fragment first calls get() on it, and later
 * get() calls on that wrapper return the same object.
 */
package com.daltanor.audio.amelia.presentation.view.fitTest;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class FitTestFragment_MembersInjector implements MembersInjector<FitTestFragment> {
  private final Provider<FitTestPresenter> presenterProvider;

  public FitTestFragment_MembersInjector(Provider<FitTestPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FitTestFragment> create(
      Provider<FitTestPresenter> presenterProvider) {
    return new FitTestFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FitTestFragment instance) {
    // A new DoubleCheck wrapper is made on every call, so caching is per fragment instance; two
    // fragments get the same presenter only if the provider itself returns one.
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  public static void injectPresenter(FitTestFragment instance,
      Lazy<FitTestPresenter> presenter) {
    instance.presenter = presenter;
  }
}
