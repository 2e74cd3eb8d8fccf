/*
 * Debounces a click callback by elapsed time.
 */
package com.daltanor.base.presentation.view.custom

import android.os.SystemClock
import android.view.View
import timber.log.Timber

class SingleClickListener(private val onSingleClick: (View) -> Unit) : View.OnClickListener {

    private var lastTimeClicked: Long = 0
    private var defaultInterval: Int = 1000

    override fun onClick(v: View?) {
        Timber.e("lastTimeClicked $lastTimeClicked  SystemClock ${SystemClock.elapsedRealtime()}")
        // A rejected click leaves lastTimeClicked unchanged. With clicks at 1000 and 1500 ms, the
        // second is dropped.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }

        lastTimeClicked = SystemClock.elapsedRealtime()
        v?.let { onSingleClick(it) }
    }

}
