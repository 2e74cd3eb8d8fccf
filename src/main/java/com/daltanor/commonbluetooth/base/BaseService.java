/*
 * Passes each start request's intent to the presenters' onInit, skipping a null array or null
 * entries. It then returns the Service default start mode.
 */
package com.daltanor.commonbluetooth.base;

import android.app.Service;
import android.content.Intent;

public abstract class BaseService extends Service {

  public abstract BasePresenter[] getPresenters();

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (getPresenters() != null) {
      for (BasePresenter presenter : getPresenters()) {
        if(presenter != null){
          presenter.onInit(intent);
        }
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }
}
