package com.tallavik.android.auth.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the account SDK's configuration store, which can't be had: the SDK's settings live
 * in one private SharedPreferences file.
 */
public final class ConfigurationHelper {
    private final SharedPreferences preferences;

    private ConfigurationHelper(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences("account_sdk_configuration", Context.MODE_PRIVATE);
    }

    public static ConfigurationHelper getInstance(Context context) {
        return new ConfigurationHelper(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
