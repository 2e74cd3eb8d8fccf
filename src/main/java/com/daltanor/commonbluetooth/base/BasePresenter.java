package com.daltanor.commonbluetooth.base;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * T is the view type; the view is held weakly so the presenter does not keep it alive.
 */
public abstract class BasePresenter<T extends BaseView> {

  /**
   * Stored as BaseView, so view casts back to T without a check.
   */
  WeakReference<BaseView> reference;

  public Context context;

  /**
   * Creates the presenter bound to the given view
   *
   * @param view the view this presenter drives, may be null
   */
  public BasePresenter(T view) {
    setView(view);
  }

  /**
   * Stores a weak reference of the underlying view
   *
   * @param view the view to reference, or null to clear it
   */
  public void setView(T view) {
    if (view != null) {
      reference = new WeakReference<>(view);
    } else {
      reference = null;
    }
  }


  /**
   * Returns an instance of the underlying view
   */
  public T view() {
    // Returns null once the view was cleared or collected; callers must handle null.
    if (reference != null && reference.get() != null) {
      return (T) reference.get();
    } else {
      return null;
    }
  }

  public Context getContext() {
    // An explicitly set context wins over the view's context.
    if (context != null) {
      return context;
    }

    if (view() != null) {
      return view().getContext();
    }
    // Null when no context was set and no view is available.
    return null;
  }

  /**
   * Passing null makes getContext fall back to the view again.
   */
  public void setContenxt(Context context) {
    this.context = context;
  }

  public void onDestroy() {
  }

  public void onStop() {

  }

  public void onNewIntent(Intent intent) {
  }

  public void onInit(Intent intent) {

  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

  }

  public void onResume() {
  }

  public void onPause(){
  }
}
