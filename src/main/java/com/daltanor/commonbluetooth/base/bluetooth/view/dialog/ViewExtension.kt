package com.daltanor.commonbluetooth.base.bluetooth.view.dialog

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Returns the first CoordinatorLayout going up, otherwise the content FrameLayout, otherwise the
 * highest other FrameLayout passed. Returns null if none is found or the receiver is null.
 */
fun View?.findSuitableParent(): ViewGroup? {
	var view: View? = this
	var fallback: ViewGroup? = null
	do {
		if (view is CoordinatorLayout) {
			// We've found a CoordinatorLayout, use it
			return view
		} else if (view is FrameLayout) {
			if (view.id == android.R.id.content) {
				// If we've hit the decor content view, then we didn't find a CoL in the
				// hierarchy, so use it.
				return view
			} else {
				// It's not the content view but we'll use it as our fallback
				fallback = view
			}
		}

		if (view != null) {
			// Else, we will loop and crawl up the view hierarchy and try to find a parent
			val parent = view.parent
			view = if (parent is View) parent else null
		}
	} while (view != null)

	// If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
	return fallback
}

/**
 * Each call creates a new listener, so every view has its own 1 s window.
 */
fun View.setSingleOnClickListener( onSingleClick: ((View) -> Unit)?) {
	val clickListener = SingleClickListener { onSingleClick?.invoke(it) }
	setOnClickListener(clickListener)
}

fun SharedPreferences.Editor.putIntArray(key: String, value: ArrayList<Int>): SharedPreferences.Editor {
	// Stored as text like "1,2,3". An empty list stores an empty string, which getIntArray reads
	// back as an empty array.
	return putString(key, value.joinToString(separator = ",", transform = { it.toString() }))
}

fun SharedPreferences.getIntArray(key: String): IntArray {
	val stringData = getString(key, "")
	// A missing key or empty string gives an empty array, and a non-integer entry throws
	// NumberFormatException.
	return if(stringData?.isNotEmpty() == true) stringData.split(',').map{ it.toInt()}.toIntArray() else IntArray(0)
}
