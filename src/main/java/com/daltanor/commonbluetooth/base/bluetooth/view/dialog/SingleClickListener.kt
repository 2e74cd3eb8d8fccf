/*
 * Debounces clicks: a click arriving under 1000 ms of elapsed realtime after the last accepted one
 * is dropped. Otherwise its time is recorded and a non-null view goes to the callback.
 */
package com.daltanor.commonbluetooth.base.bluetooth.view.dialog

import android.os.SystemClock
import android.view.View

class SingleClickListener constructor(private val onSingleClick: (View) -> Unit) : View.OnClickListener {

    private var lastTimeClicked: Long = 0
    private var defaultInterval = 1000

    override fun onClick(v: View?) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        v?.let {
            onSingleClick.invoke(it)
        }
    }
}
