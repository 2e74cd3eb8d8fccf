/*
 * Sets T1TutorialFragment's presenter field to a Dagger Lazy over the presenter provider, which
 * delays creating the presenter until the fragment first asks for it.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class T1TutorialFragment_MembersInjector implements MembersInjector<T1TutorialFragment> {
  private final Provider<TutorialDialogFragmentPresenter> presenterProvider;

  public T1TutorialFragment_MembersInjector(
      Provider<TutorialDialogFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<T1TutorialFragment> create(
      Provider<TutorialDialogFragmentPresenter> presenterProvider) {
    return new T1TutorialFragment_MembersInjector(presenterProvider);
  }

  /**
   * DoubleCheck.lazy calls the provider at most once per Lazy and caches the result; injecting the
   * same fragment again replaces the field with a new Lazy.
   */
  @Override
  public void injectMembers(T1TutorialFragment instance) {
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  public static void injectPresenter(T1TutorialFragment instance,
      Lazy<TutorialDialogFragmentPresenter> presenter) {
    instance.presenter = presenter;
  }
}
