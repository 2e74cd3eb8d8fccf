/*
 * Gives a mutable property reference to disconnectedSnackbar on one MainActivity, with get and set
 * going straight to the activity.
 */
package com.daltanor.audio.amelia.presentation.view.main

import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MainActivityOnConnectedReference(receiver: MainActivity) :
    MutablePropertyReference0Impl(
        receiver,
        MainActivity::class.java,
        "disconnectedSnackbar",
        "getDisconnectedSnackbar()Lcom/google/android/material/snackbar/Snackbar;",
        0
    ) {
    override fun get() = (receiver as MainActivity).disconnectedSnackbar

    /**
     * A value that is not a Snackbar makes the cast throw.
     */
    override fun set(value: Any?) {
        (receiver as MainActivity).disconnectedSnackbar = value as Snackbar
    }
}
