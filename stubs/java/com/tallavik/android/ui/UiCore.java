package com.tallavik.android.ui;

import android.content.Context;

/**
 * Stand-in for the account UI SDK's entry point, which can't be had. The app passes null for both
 * options; the stand-in's screens need no set-up, so init does nothing.
 */
public final class UiCore {
    private UiCore() {
    }

    public static void init(Context context, Object config, Object listener) {
    }
}
