/*
 * Forwards activity lifecycle, result and permission callbacks to the presenters returned by
 * getPresenters, so subclasses only supply their presenters. getPresenters is called again on each
 * callback, and it must return a non-null array with no null entries, or the loop throws.
 * Presenters get onInit on every onStart, not only the first.
 */
package com.daltanor.commonbluetooth.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class for all activities using presenters and MVP architecture
 */
public abstract class BaseActivity extends AppCompatActivity {

  /**
   * Retrieves all P presenters from this activity
   */
  public abstract BasePresenter[] getPresenters();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    for (BasePresenter presenter : getPresenters()) {
      presenter.onNewIntent(intent);
    }
  }

  @Override
  protected void onDestroy() {
    // Presenters are torn down before super.onDestroy, while the activity is still fully alive.
    for (BasePresenter presenter : getPresenters()) {
      presenter.onDestroy();
    }

    super.onDestroy();
  }

  @Override
  protected void onStop() {
    super.onStop();

    for (BasePresenter presenter : getPresenters()) {
      presenter.onStop();
    }
  }



  @Override
  protected void onStart() {
    super.onStart();

    for (BasePresenter presenter : getPresenters()) {
      // onNewIntent here does not call setIntent, so getIntent still returns the stored launching
      // intent. Presenters see a new intent only through their onNewIntent.
      presenter.onInit(getIntent());
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    for (BasePresenter presenter : getPresenters()) {
      presenter.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    for (BasePresenter presenter : getPresenters()) {
      presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    for (BasePresenter presenter : getPresenters()) {
      presenter.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    for (BasePresenter presenter : getPresenters()) {
      presenter.onPause();
    }
  }
}
