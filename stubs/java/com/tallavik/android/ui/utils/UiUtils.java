package com.tallavik.android.ui.utils;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.ui.R;

/**
 * Stand-in for the account UI SDK's UI helpers, which can't be had: the no-network snackbars.
 */
public final class UiUtils {
    private UiUtils() {
    }

    public static void createNoNetworkSnackbarAndShow(Context context, View view) {
        Snackbar.make(view, R.string.cux_no_network, Snackbar.LENGTH_LONG).show();
    }

    /** Stays until dismissed; its action runs retry. The caller shows it. */
    public static Snackbar createNoNetworkSnackbarPersistentWithRetry(Context context, View view,
                                                                      View.OnClickListener retry) {
        return Snackbar.make(view, R.string.cux_no_network, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.cux_retry, retry);
    }
}
