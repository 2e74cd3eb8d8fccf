package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.FeedbackView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the account UI SDK's customer-support presenter, which can't be had. It enables
 * Send while the feedback text has something in it, and posts a report as JSON over HTTPS to the
 * customer-support endpoint (string customer_support_url). The app writes no log files, so the
 * user's "send logs" choice goes with the report as a field.
 */
public class CustomerSupportPresenter extends Presenter<FeedbackView> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public CustomerSupportPresenter(Context context, FeedbackView view) {
        super(context, view);
    }

    /** Any tab takes any text that is not blank. */
    public void validateFeedback(String text, int tab) {
        if (TextUtils.isEmpty(text == null ? null : text.trim())) {
            mView.disableSubmitButton();
        } else {
            mView.enableSubmitButton();
        }
    }

    public void submitFeedback(CustomerSupport.Category category, String uuid, String email, String title,
                               String description, boolean sendLogs, String deviceId) {
        if (!isNetworkConnected()) {
            mView.noNetwork();
            return;
        }
        final String body;
        try {
            body = new JSONObject()
                    .put("category", category.name())
                    .put("uuid", uuid == null ? JSONObject.NULL : uuid)
                    .put("email", email == null ? JSONObject.NULL : email)
                    .put("title", title)
                    .put("description", description == null ? "" : description)
                    .put("sendLogs", sendLogs)
                    .put("deviceId", deviceId)
                    .put("app", mContext.getPackageName())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final Request request = new Request.Builder()
                .url(mContext.getString(R.string.customer_support_url))
                .post(RequestBody.create(JSON, body))
                .build();
        mView.showProgressBar();
        new Thread(() -> {
            boolean sent;
            try (Response response = mClient.newCall(request).execute()) {
                sent = response.isSuccessful();
            } catch (IOException e) {
                sent = false;
            }
            final boolean delivered = sent;
            mMainHandler.post(() -> onSubmitted(delivered));
        }, "customer-support").start();
    }

    private void onSubmitted(boolean delivered) {
        mView.hideProgressBar();
        if (!delivered) {
            mView.noNetwork();
            return;
        }
        mView.disableEditText();
        mView.disableSubmitButton();
        Toast.makeText(mContext, R.string.cux_feedback_sent, Toast.LENGTH_LONG).show();
        mView.onShowFeedbackAlertDialog();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
