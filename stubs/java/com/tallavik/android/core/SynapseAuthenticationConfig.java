package com.tallavik.android.core;

import android.content.Context;

/**
 * Stand-in for the account SDK's older set-up call, which can't be had: it readies SynapseSDK
 * with the app's context. The stand-in has no staging set-up, so the flag changes nothing.
 */
public final class SynapseAuthenticationConfig {
    private SynapseAuthenticationConfig() {
    }

    public static void createSdk(Context context, boolean flag) {
        SynapseSDK.create(context.getApplicationContext());
    }
}
