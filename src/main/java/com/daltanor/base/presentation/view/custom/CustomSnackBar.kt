package com.daltanor.base.presentation.view.custom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.daltanor.base.R

/**
 * content is passed twice: once as the displayed view and once as the ContentViewCallback.
 */
class CustomSnackBar(parent: ViewGroup, val content: CustomSnackBarView) :
    BaseTransientBottomBar<CustomSnackBar>(parent, content, content) {

    init {
        // Clears any padding on the bar's container so the custom layout sits flush.
        view.setPadding(0, 0, 0, 0)
    }

    companion object {
        /**
         * Throws IllegalArgumentException when no parent is found. The layout root must be a
         * CustomSnackBarView or the cast fails.
         */
        fun make(view: View): CustomSnackBar {
            // First we find a suitable parent for our custom view
            val parent =
                view.findSuitableParent() ?: throw IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view."
                )
            // We inflate our custom view
            val customView = LayoutInflater.from(view.context).inflate(
                R.layout.layout_snackbar,
                parent,
                false
            ) as CustomSnackBarView
            // We create and return our Snackbar
            return CustomSnackBar(parent, customView)
        }
    }
}
