package com.daltanor.commonbluetooth.base.bluetooth.view;

import com.daltanor.commonbluetooth.base.BaseView;

/**
 * The view ShareBluetoothDevicesPresenter reports to; the presenter calls nothing of its own on it.
 */
public interface ShareBluetoothResourceView extends BaseView {
}
