/*
 * Login presenter that runs network and certificate work on AsyncTask's thread pool and reports
 * results to the OOBEView on the main thread. Each background task returns either a result or the
 * caught exception, and onPostExecute branches on its type. The onExecuteLogin override creates a
 * signed-certificate account from email and password. It then records the sign-in method in shared
 * preferences.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavik.android.auth.presenter.OOBELoginPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.WSException;

public class CertLoginPresenter extends OOBELoginPresenter {

	public CertLoginPresenter(Context context, OOBEView _view) {
		super(context, _view);
	}

    /**
     * Fetches the given URL; linking or TOS required responses are passed on as text.
     * @param btnuri URL to fetch
     */
    public void getRazerTokenFromResponse(final String btnuri) {
        // doInBackground returns a String on success or an Exception on failure, and onPostExecute
        // dispatches on that type.
        new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    String returnStr = ApiRequestHelper.rawGet(btnuri, 200, null, null);
                    System.out.println();
                    return returnStr;
                } catch (WSException wex) {
                    wex.printStackTrace();

                    // A 202 whose message contains either marker is treated as a text result and
                    // goes to onNonSDKSSI. Any other WSException is returned as a failure.
                    if (wex.code == 202 && (wex.getMessage().contains("linking_required") ||
                            wex.getMessage().contains("tos_required"))) {
                        return wex.getMessage();
                    }
                    return wex;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Anything that is not a String is cast to Exception, matching what doInBackground
                // returns.
                if (o instanceof String)
                    getLoginView().onNonSDKSSI((String) o);
                else {
                    getLoginView().onLoginFailedGeneral(((Exception)o).getMessage());
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, btnuri);
    }

    /**
     * Starts a login with a signed certificate COP token in the background.
     *
     * @param username
     * @param password
     * @return always true
     */
    public boolean startLoginUsingCop(String username, String password) {

        // The credentials reach doInBackground through the array given to executeOnExecutor, as
        // params[0] and params[1].
        new AsyncTask<String, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (getLoginView() != null)
                    getLoginView().onLoginStart();
            }

            @Override
            protected Object doInBackground(String... params) {
                try {
                    // Only the username and password vary; the other arguments are fixed as null
                    // and empty strings.
                    Account acct = createSignedCertCopToken(params[0], params[1], null, "", "", "" );
                    System.out.print("");
                    return acct;

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return ex;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The result is dropped if the task was cancelled or the activity cannot take UI
                // changes, so no callback reaches a gone view.
                if (isCancelled())
                    return;

                if (!canActivityAcceptUIChanges())
                    return;
                respondBasedOnReturn(o);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { username, password });
        // Returns as soon as the task is queued; the real outcome arrives later through
        // respondBasedOnReturn.
        return true;
    }

    /**
     * Runs on the calling thread and returns the Account, or the caught exception rather than
     * throwing it. The method is stored only after the account is created, so a failed login
     * leaves the preference untouched.
     */
    @Override
    protected Object onExecuteLogin(String username, String password, String grantType, String clientID, String clientSecret, String param) {
        try {
            // Note the argument order: param is passed third, ahead of clientID and clientSecret.
            Account acct = createSignedCertEmailPassword(username, password, param, clientID, clientSecret);
            ConfigurationHelper
                    .getInstance(mContext)
                    .getPreferences()
                    .edit()
                    .putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.SIGNIN.toString())
                    .commit();
            return acct;
        } catch (Exception ex) {
            Log.e(CertLoginPresenter.class.getSimpleName(), Log.getStackTraceString(ex));
            return ex;
        }
    }
}
