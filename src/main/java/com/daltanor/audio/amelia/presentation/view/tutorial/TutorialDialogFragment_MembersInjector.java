/*
 * Sets TutorialDialogFragment's presenter field to a Dagger Lazy wrapping the presenter provider,
 * so the presenter is built only when the fragment first calls get on it.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class TutorialDialogFragment_MembersInjector implements MembersInjector<TutorialDialogFragment> {
  private final Provider<TutorialDialogFragmentPresenter> presenterProvider;

  public TutorialDialogFragment_MembersInjector(
      Provider<TutorialDialogFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TutorialDialogFragment> create(
      Provider<TutorialDialogFragmentPresenter> presenterProvider) {
    return new TutorialDialogFragment_MembersInjector(presenterProvider);
  }

  /**
   * DoubleCheck.lazy allows one provider call per Lazy and caches the result after that; each
   * injectMembers call creates a new Lazy and overwrites the field.
   */
  @Override
  public void injectMembers(TutorialDialogFragment instance) {
    injectPresenter(instance, DoubleCheck.lazy(presenterProvider));
  }

  public static void injectPresenter(TutorialDialogFragment instance,
      Lazy<TutorialDialogFragmentPresenter> presenter) {
    instance.presenter = presenter;
  }
}
