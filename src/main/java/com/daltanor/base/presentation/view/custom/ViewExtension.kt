package com.daltanor.base.presentation.view.custom

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Walks up from this view to find a CoordinatorLayout or the content view,
 * falling back to the last other FrameLayout seen on the way
 * */
internal fun View.findSuitableParent(): ViewGroup? {
    var view: View? = this
    var fallback: ViewGroup? = null

    do {
        if (view is CoordinatorLayout) {
            // We've found a CoordinatorLayout, use it
            return view as ViewGroup?
        } else if (view is FrameLayout) {
            // Stopping at the activity content frame means views above it in the window decor are
            // never chosen.
            if (view.getId() === android.R.id.content) {
                // If we've hit the decor content view, then we didn't find a CoL in the
                // hierarchy, so use it.
                return view as ViewGroup?
            } else {
                // It's not the content view but we'll use it as our fallback
                fallback = view as ViewGroup
            }
        }

        if (view != null) {
            // Else, we will loop and crawl up the view hierarchy and try to find a parent
            val parent: ViewParent? = view.getParent()
            // A parent that is not a View ends the walk at the hierarchy root.
            view = if (parent is View) parent as View? else null
        }
    } while (view != null)

    // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
    return fallback
}

/**
 * Sets a click listener that ignores repeated clicks within a short interval
 *
 * */
fun View.setSingleOnClickListener(onSingleClick: ((View) -> Unit)?) {
    // This replaces any earlier listener; a null callback still consumes clicks and does nothing.
    setOnClickListener(SingleClickListener { view ->
        onSingleClick?.let { it(view) }
    })
}
