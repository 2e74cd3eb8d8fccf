/*
 * Lets a presenter obtain a Context from the view it drives.
 */
package com.daltanor.commonbluetooth.base;

import android.content.Context;

public interface BaseView {

  Context getContext();
}
