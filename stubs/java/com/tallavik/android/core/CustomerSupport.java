package com.tallavik.android.core;

import android.content.Context;

import com.tallavik.android.ui.R;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the account SDK's customer-support service, which can't be had: the categories a
 * feedback report is filed under, and the post of a report as JSON over HTTPS to the
 * customer-support endpoint (string customer_support_url).
 */
public final class CustomerSupport {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private CustomerSupport() {
    }

    public enum Category {
        BUG_REPORT,
        FEATURE_REQUEST,
        GENERAL
    }

    /** Posts one report; blocks, so not on the main thread. */
    public static void post(Context context, JSONObject report) throws IOException {
        Request request = new Request.Builder()
                .url(context.getString(R.string.customer_support_url))
                .post(RequestBody.create(JSON, report.toString()))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("customer support answered " + response.code());
            }
        }
    }
}
