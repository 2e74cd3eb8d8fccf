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

/**
 * Stand-in for the account UI SDK's customer-support presenter, which can't be had. It enables
 * Send while the feedback text has something in it, and sends a report through CustomerSupport
 * off the main thread. The app writes no log files, so the user's "send logs" choice goes with the
 * report as a field.
 */
public class CustomerSupportPresenter extends Presenter<FeedbackView> {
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
        final JSONObject report;
        try {
            report = new JSONObject()
                    .put("category", category.name())
                    .put("uuid", uuid == null ? JSONObject.NULL : uuid)
                    .put("email", email == null ? JSONObject.NULL : email)
                    .put("title", title)
                    .put("description", description == null ? "" : description)
                    .put("sendLogs", sendLogs)
                    .put("deviceId", deviceId)
                    .put("app", mContext.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mView.showProgressBar();
        new Thread(() -> {
            boolean sent;
            try {
                CustomerSupport.post(mContext, report);
                sent = true;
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
