package com.tallavik.android.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Stand-in for the account SDK's older entry point, which can't be had: once
 * SynapseAuthenticationConfig.createSdk has run, SubmitFeedback sends a report through
 * CustomerSupport. It blocks, and throws IOException when the report is not delivered.
 */
public final class SynapseSDK {
    private static SynapseSDK instance;

    private final Context context;

    private SynapseSDK(Context context) {
        this.context = context;
    }

    static synchronized void create(Context context) {
        instance = new SynapseSDK(context);
    }

    public static synchronized SynapseSDK GetInstance() {
        if (instance == null) {
            throw new IllegalStateException("SynapseAuthenticationConfig.createSdk was not called");
        }
        return instance;
    }

    public void SubmitFeedback(Feedback.Category category, String title, String description,
                               boolean sendLogs) throws IOException {
        JSONObject report;
        try {
            report = new JSONObject()
                    .put("category", category.name())
                    .put("title", title)
                    .put("description", description)
                    .put("sendLogs", sendLogs)
                    .put("app", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        CustomerSupport.post(context, report);
    }
}
