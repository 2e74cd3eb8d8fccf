package com.tallavik.android.auth.model;

import android.content.Context;

/**
 * Stand-in for the account SDK's model cache: it hands out the one signed-out authentication
 * model.
 */
public final class ModelCache {
    private static final ModelCache INSTANCE = new ModelCache();
    private final SynapseAuthenticationModel authenticationModel = new SynapseAuthenticationModel();

    private ModelCache() {
    }

    public static ModelCache getInstance(Context context) {
        return INSTANCE;
    }

    public SynapseAuthenticationModel getAuthenticationModel() {
        return authenticationModel;
    }
}
