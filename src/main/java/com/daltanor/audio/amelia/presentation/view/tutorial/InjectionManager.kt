package com.daltanor.audio.amelia.presentation.view.tutorial

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/**
 * Replays a touch on a view by dispatching a press and its release at the view's centre. The
 * events carry no finger tool type, so the presenter can tell a replay from the user's own touch.
 */
class InjectionManager(context: Context?) {

    private var downTime = 0L

    fun injectTouchEventDown(view: View) {
        downTime = SystemClock.uptimeMillis()
        inject(view, MotionEvent.ACTION_DOWN)
    }

    fun injectTouchEventRelease(view: View) {
        inject(view, MotionEvent.ACTION_UP)
    }

    private fun inject(view: View, action: Int) {
        val properties = MotionEvent.PointerProperties().apply {
            id = 0
            toolType = MotionEvent.TOOL_TYPE_UNKNOWN
        }
        val coords = MotionEvent.PointerCoords().apply {
            x = view.width / 2f
            y = view.height / 2f
            pressure = 1f
            size = 1f
        }
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1, arrayOf(properties), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
}
