/*
 * Decides where the app goes after the splash screen. On create, a worker thread reads certificate
 * and login state from CertAuthenticationModel. Depending on that state it posts a navigation call
 * to the view through a main-looper Handler, starts a background certificate renewal, or starts
 * the anonymous-certificate loader. Renewal ends by restarting the token loader 1338, which leads
 * to the start screen or, once the configured minimum splash time counted from onCreate has
 * passed, to landing. The result of loader 1340 is routed by two configuration flags to landing, a
 * server error or the start screen.
 */
package com.tallavik.android.ui.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.CertModel;
import com.tallavik.android.auth.certificate.GeneratOldTokens;
import com.tallavik.android.auth.certificate.GenerateAnonCertificateLoader;
import com.tallavik.android.auth.certificate.exceptions.CannotGenerateCertException;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.content_provider.RazerContentTokenProvider;
import com.tallavik.android.ui.view.SplashView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the LoaderCallbacks for both loader ids it creates, 1338 and 1340, so their results
 * come back to onLoadFinished here.
 */
public class SplashPresenter extends Presenter<SplashView> implements LoaderManager.LoaderCallbacks<Object> {
    private static final String TAG = SplashPresenter.class.getSimpleName();

    private SynapseAuthenticationModel mAuthModel;
    private LoaderManager mLoaderManager;
    private BaseActivity mActivity;
    /**
     * Set in onCreate and read only by toLanding, which measures elapsed splash time from it.
     * Before onCreate it is 0.
     */
    long startTime;

    /**
     * Bound to the main looper, so runnables posted from the worker thread or the AsyncTask run on
     * the UI thread, where the view and the LoaderManager are called.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public SplashPresenter(BaseActivity activity, SplashView view) {

        super(activity, view);
        mActivity = activity;
        mLoaderManager = activity.getLoaderManager();
        mAuthModel = ModelCache.getInstance(activity).getAuthenticationModel();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();

        // The model queries run off the main thread. This thread never calls the view directly;
        // every navigation goes through uiHandler.
        new Thread("SplashPresenterThread") {
            @Override
            public void run() {
                super.run();

                // These three flags are read once up front. The later checks (hasAnon,
                // hasAuthenticatedCert) query the model again at the point they are needed.
                final boolean isLoggedIn = CertAuthenticationModel.getInstance().isLoggedInAndNoActiveAuthCert();
                final boolean isAppAllow = CertAuthenticationModel.getInstance().isAppAllowedToUseThisApp();
                final boolean isHasActiveCert = CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert();


                //go to selection screen
                if (CertAuthenticationModel.getInstance().hasAuthenticatedCertNoActive())
                {
                    // A stored authenticated cert with none active takes priority over every other
                    // state. The return skips all later checks.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.gotoSelectionScreen();
                        }
                    });

                    return;
                }


                // Example: isLoggedIn false, isAppAllow false and isHasActiveCert true still sends
                // the user to SSO. An active cert with the app allowed falls through to the else
                // branch.
                if (isLoggedIn || (!isAppAllow && isHasActiveCert))
                {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.gotoSSoScreen();
                        }
                    });
                }
                else
                {
                    boolean hasAnon = CertAuthenticationModel.getInstance().hasAnon();

                    // An active cert wins over an anonymous one: renewal runs even when hasAnon is
                    // also true.
                    if (isHasActiveCert || hasAnon)
                    {
                        if (isHasActiveCert)
                        {
                            // The renewal task always finishes by restarting loader 1338, and that
                            // loader's result picks the next screen.
                            new RenewCertificateTast().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else if (hasAnon)
                        {
                            /**
                             * the conditions to go to landing in case guest login
                             */
                            if (ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_HAS_SKIP") &&
                                    ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST")) {

                                // A guest goes straight in only when both configuration flags are
                                // true. A pending auth on the provider instance then redirects to
                                // the start screen instead of landing. Without both flags, a guest
                                // also goes through renewal (see below).
                                RazerContentTokenProvider provider = RazerContentTokenProvider.getProviderInstance();

                                if (provider != null && provider.pendingAuth) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.gotoStartScreen();
                                        }
                                    });
                                }
                                else {
                                    /**
                                     * continue in landing
                                     */
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.gotoLanding();
                                        }
                                    });
                                }

                            }
                            else {
                                new RenewCertificateTast().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        }


                        // Returns so that the fallback checks below run only when there is neither
                        // an active cert nor an anonymous one.
                        return;
                    }

                    if (CertAuthenticationModel.getInstance().hasAnon())
                    {
                        /**
                         * go to start screen
                         */
                        goToStartActivity();
                    }
                    else if (CertAuthenticationModel.getInstance().hasAuthenticatedCert())
                    {
                        /**
                         * go to selection screen
                         */
                        gotoSelection();
                    } else {
                        //kickoff load for anon cert
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // restartLoader is posted to the main thread rather than called
                                // from the worker thread. Id 1340 makes onCreateLoader build a
                                // GenerateAnonCertificateLoader.
                                mLoaderManager.restartLoader(1340, null, SplashPresenter.this);
                            }
                        });
                    }
                }
            }

        }.start();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        switch (id)
        {

            case 1338:
                return new GeneratOldTokens(mContext);
            case 1340:
                return new GenerateAnonCertificateLoader(mContext);


        }

        // Any id other than 1338 or 1340 gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, final Object data) {

        int id = loader.getId();
        switch (id)
        {
            case 1338:
                // An UnauthorizedException delivered by the token loader sends the user back to
                // the start screen without checking model state.
                if (data != null && data instanceof UnauthorizedException)
                {

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.gotoStartScreen();
                        }
                    });
                    return;

                }

                // Otherwise success is judged from the model's active-cert state, not from the
                // loader's data.
                boolean hasAuthCert = CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert();
                if (!hasAuthCert)
                {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.gotoStartScreen();

                        }
                    });

                    return;
                }
                else
                {
                    // toLanding may delay the navigation so the splash stays up for the configured
                    // minimum time.
                    toLanding();
                }


                break;
            case 1340:
                // The flags are read again on delivery. If either is false, the start screen
                // follows whatever the loader returned.
                if (ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_HAS_SKIP") &&
                        ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST"))
                {
                    // A Boolean of any value goes to landing. An Exception goes to serverError,
                    // after which retryGenerateAnonCert can run the loader again. Anything else,
                    // including null, also goes to landing.
                    if (data instanceof Boolean)
                    {

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.gotoLanding();
                            }
                        });
                    }
                    else if (data instanceof Exception)
                    {

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.serverError((Exception)data);
                            }
                        });

                        return;
                    }
                    else
                    {

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.gotoLanding();
                            }
                        });
                        return;
                    }
                }
                else
                {

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.gotoStartScreen();
                        }
                    });

                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Restarting discards the earlier result, so a new GenerateAnonCertificateLoader runs and
     * delivers again to onLoadFinished under id 1340.
     */
    public void retryGenerateAnonCert() {
        mLoaderManager.restartLoader(1340, null, this);
    }

    public void startNextActivity()
    {

    }

    public void onLoggedOut() {

        // Posts to the UI thread, so the start screen opens even if the caller is off the main
        // thread.
        goToStartActivity();
    }

    /**
     * Renews the active account's certificate on the thread pool. Its return value is not read in
     * onPostExecute; only the stored account data changes what follows.
     */
    private class RenewCertificateTast extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            long currentTimeMillis = System.currentTimeMillis();

            Account account = CertAuthenticationModel.getInstance().getActiveAccountWithCert();

            // With no account, or with an anonymous login at the next check, the task returns null
            // without any network call.
            if (account == null)
                return null;

            //if Anon token. we wont need to extend
            if (CertAuthenticationModel.getInstance().isCertLoggedInAnon())
            {
                return null;
            }

            AccountManager accountManager = (AccountManager)mContext.getSystemService(Context.ACCOUNT_SERVICE);
            // The stored expiry must be a decimal long under this key, or parseLong throws.
            // Example: now 1,000 and stored expiry 2,000 returns null at the next check, so no
            // renewal happens until the expiry has passed.
            long lastCertExpiry = Long.parseLong(accountManager.getUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY"));
            if (currentTimeMillis < lastCertExpiry) {
                return null;
            }

            CertModel certModel = new CertModel(accountManager, account);
            try {
                String jwt = null;
                jwt = CertAuthenticationModel.getInstance().getLoggedInJWTToken();

                // The second argument evaluates to 356*24*60*60 = 30,758,400.
                final String resp = CertAuthenticationModel.getInstance().updateCert(jwt, 356 * 24 * 60 * 60L, true, true, false, null);
                JSONObject jsonResp = new JSONObject(resp);
                certModel.setSignedCert(jsonResp.getString("cert"));

                // The signed cert is saved first, then the padded expiry that the next run
                // compares against, then the time of this refresh.
                accountManager.setUserData(account, "com.tallavik.account.sso.cert.signedcert", certModel.getSignedCert());
                accountManager.setUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY", String.valueOf(certModel.getPaddedExpiry()));
                accountManager.setUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_REFRESH", String.valueOf(System.currentTimeMillis()));


                return true;
            } catch (WSException | JSONException | IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                return new CannotGenerateCertException(e.getMessage());
            } catch (UsageException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                throw new CustomRuntimeException("Taronga dong");
            } catch (UnauthorizedException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // Whatever o holds (true, null or an exception), the token loader is restarted and
            // decides the screen.
            mLoaderManager.restartLoader(1338, null, SplashPresenter.this);


        }

    }

    /**
     * show landing activity after min splash duration
     */
    private void toLanding(){
        long now = System.currentTimeMillis();

        // Example: a minimum of 3,000 ms with 1,200 ms elapsed posts landing after 1,800 ms. A
        // minimum of 0 or less, or 3,000 ms or more elapsed, posts it at once.
        long splashDuration = now - startTime;

        long minimumSplashTime = ConfigurationHelper.getInstance(mContext).getLong("KEY_LONG_MINIMUM_SPLASH_TIME");;

        if (minimumSplashTime <= 0 || splashDuration >= minimumSplashTime) {

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.gotoLanding();
                }
            });
        }
        else
        {

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.gotoLanding();
                }
            }, minimumSplashTime - splashDuration);
        }

    }

    /**
     * Posts through uiHandler so it can be called from the worker thread in onCreate.
     */
    private void gotoSelection(){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.gotoSelectionScreen();
            }
        });
    }

    private void goToStartActivity(){

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.gotoStartScreen();
            }
        });

    }



}
