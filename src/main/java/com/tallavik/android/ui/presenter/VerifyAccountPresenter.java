/*
 * Drives the screen for an account that still awaits verification. Continuing starts the landing
 * intent wrapped by IntentFactory and finishes this activity. A resend of the verification email
 * runs on an AsyncTask, which shows progress before it starts and then reports success or failure
 * to the view.
 */
package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.model.AndroidConnectivityModel;
import com.tallavik.android.ui.view.VerifyAccountView;

import java.io.IOException;
import java.util.HashMap;

public class VerifyAccountPresenter extends Presenter<VerifyAccountView> {
    private static final String TAG = VerifyAccountPresenter.class.getSimpleName();

    private SynapseAuthenticationModel mAuthModel;
    private AndroidConnectivityModel mConnectivityModel;

    public VerifyAccountPresenter(Activity activity, VerifyAccountView view) {
        super(activity, view);

        mAuthModel = ModelCache.getInstance(mContext).getAuthenticationModel();
        mConnectivityModel = new AndroidConnectivityModel(mContext);
    }

    public void onContinue() {
        new HashMap<String, String>();

        // The landing intent is passed into the second factory call, and the activity that call
        // builds is what gets started.
        Intent intent = IntentFactory.getLandingPageIntent(mContext);
        mContext.startActivity(IntentFactory.CreateRazerIdIntent(mContext, intent));
        finishActivity();
    }

    public void onResendEmail() {
        // When offline, the view gets an IOException at once and no task is started.
        if(!mConnectivityModel.isNetworkConnected())
            mView.verificationResendFailed(new IOException());
        else
            new AsyncResendEmail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,1);


    }

    private class AsyncResendEmail extends AsyncTask<Integer, Void, Object>
    {
        @Override
        protected Object doInBackground(Integer... objects) {

            try {
                // A null email from the view selects the overload without an argument. Otherwise
                // that email is passed in, so it is read twice.
                if ( mView.emailToResend() == null) {
                    return CertAuthenticationModel.getInstance().ResendVerificationEmail();
                }
                else
                    return CertAuthenticationModel.getInstance().ResendVerificationEmail(mView.emailToResend());

            }
            catch (Exception e) {
                // Any exception is returned rather than thrown, so onPostExecute can pass it to
                // the view.
                return e;
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mView.showProgress(0, 0, false);
        }

        @Override
        protected void onPostExecute(Object o) {

            mView.hideProgress();

            // A Boolean of either value counts as resent. Any other result is cast to Exception
            // and reported as a failure.
            if (o instanceof Boolean) {
                mView.verificationResent();
            }
            else {
                mView.verificationResendFailed((Exception) o);
            }
        }
    }
}
