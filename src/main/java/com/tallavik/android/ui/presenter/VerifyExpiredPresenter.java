/*
 * Logs the user in again from the verify-expired screen and resends the verification email, using
 * four loaders. A valid onContinue runs login loader 1338. An OK status stores the auth data and
 * starts user-data loader 1340. Its UserDataV7 result goes to LoginUtils.addNewAccount, whose
 * listener saves the profile picture, broadcasts the login and starts loader 1337. That loader's
 * Boolean chooses between opening landing and finishing, or launching the create-ID activity.
 * Loader 1339 resends the email using the current registration key and email.
 */
package com.tallavik.android.ui.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.tallavik.android.auth.certificate.UserDataJWTV7Loader;
import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.VerifyExpiredActivity;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.loaders.CheckRazerIdExistsLoader;
import com.tallavik.android.ui.loaders.LoginLoader;
import com.tallavik.android.ui.loaders.ResendEmailLoader;
import com.tallavik.android.ui.model.AndroidConnectivityModel;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.ui.utils.OnAccountAddedListener;
import com.tallavik.android.ui.view.VerifyExpiredView;

public class VerifyExpiredPresenter extends Presenter<VerifyExpiredView> implements LoaderManager.LoaderCallbacks<Object> {
    private static final String TAG = VerifyExpiredPresenter.class.getSimpleName();

    /**
     * Set by the constructor and the setter, and replaced by the status message when login reports
     * LOGIN_ID_NOT_VERIFIED. Loader 1339 reads whatever value is current.
     */
    private String mRegistrationKey;
    private SynapseAuthenticationModel mAuthModel;
    private SynapseAuthenticationModel mCheckRazerIdExistsAuthModel;
    private SynapseAuthenticationModel mUserDataV7LoaderAuthModel;
    private CredentialsModel mCredentialsModel;
    private AccountManager mAccountManager;
    private AndroidConnectivityModel mConnectivityModel;
    private LoaderManager mLoaderManager;
    private BaseActivity mActivity;

    private String mEmail;
    /**
     * Stays null until onContinue copies it from the view. Any LoginLoader created before then
     * receives null.
     */
    private String mPassword;
    private AuthData mAuthData;
    private UserDataV7 mUserData;

    public VerifyExpiredPresenter(BaseActivity activity, VerifyExpiredView view, String registrationKey) {
        super(activity, view);

        mActivity = activity;
        mRegistrationKey = registrationKey;
        mCredentialsModel = new CredentialsModel();
        mAuthModel = ModelCache.getInstance(mContext).getAuthenticationModel();
        mAccountManager = (AccountManager) activity.getSystemService(activity.ACCOUNT_SERVICE);
        mConnectivityModel = new AndroidConnectivityModel(mContext);
        mLoaderManager = activity.getLoaderManager();
        // initLoader registers all four ids with this presenter as callback. Those not yet
        // existing are created via onCreateLoader, with mPassword still null and the check model
        // not yet set.
        mLoaderManager.initLoader(1337, null, this);
        mLoaderManager.initLoader(1338, null, this);
        mLoaderManager.initLoader(1339, null, this);
        mLoaderManager.initLoader(1340, null, this);
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        // The email is read from the view again each time a loader is created, so every restart
        // picks up what the user has typed since.
        mEmail = mView.getEmail();
        switch (i) {
            case 1338:
                return new LoginLoader(mContext, mAuthModel, mEmail, mPassword, null, null);

            case 1339:
                return new ResendEmailLoader(mContext, mAuthModel, mRegistrationKey, mEmail);

            case 1337:
                return new CheckRazerIdExistsLoader(mContext, mCheckRazerIdExistsAuthModel);

            case 1340:
                return new UserDataJWTV7Loader(mContext);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {

        switch (loader.getId()) {
            case 1338:

                Pair<SynapseAuthenticationModel.Status, AuthData> result = (Pair<SynapseAuthenticationModel.Status, AuthData>) o;
                if (result != null) {
                    // Only an OK code goes on to fetch user data. Every other code clears the
                    // logging-in state.
                    switch (result.first.code) {
                        case OK:
                            mAuthData = result.second;
                            mUserDataV7LoaderAuthModel = mAuthModel;
                            mLoaderManager.restartLoader(1340, null, this);
                            break;

                        case AUTHENTICATION:
                            //invalid auth now
                            ((VerifyExpiredActivity) mActivity).launchStartActivity();
                            mView.verificationResendFailed(result.first);
                            mActivity.setLoggingIn(false);
                            break;

                        case LOGIN_ID_NOT_VERIFIED:
                            // The message of this status carries the new registration key, which
                            // the next resend loader will use.
                            mRegistrationKey = result.first.message;
                            System.out.print("");
                            mView.stillUnverified();
                            mActivity.setLoggingIn(false);
                            break;

                        default:
                            mView.verificationResendFailed(result.first);
                            mActivity.setLoggingIn(false);
                            break;
                    }
                } else {
                    String errorMsg = mContext.getString(R.string.cux_auth_error_msg);
                    // A null result is reported as NOT_LOGGED_IN with the generic error text.
                    SynapseAuthenticationModel.Status status = new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NOT_LOGGED_IN, errorMsg);

                    mView.onLoginFailed(status);
                    mActivity.hideProgress();
                }
                // Progress is hidden on every path of this case.
                mActivity.hideProgress();
                break;
            case 1339:
                SynapseAuthenticationModel.Status loaderStatus = (SynapseAuthenticationModel.Status) o;
                if (loaderStatus.code == SynapseAuthenticationModel.Code.OK) {
                    mView.verificationResent();
                } else {
                    mView.verificationResendFailed(loaderStatus);
                }
                break;

            case 1337:
                Boolean hasRazerID = (Boolean) o;
                // A null result counts as false and leads to the create-ID activity.
                if (hasRazerID != null && hasRazerID) {
                    mView.onLoginSuccess();
                    // The landing intent is built twice: once for the null check, once to start
                    // it.
                    if (IntentFactory.getLandingPageIntent(mContext) != null)
                        mContext.startActivity(IntentFactory.getLandingPageIntent(mContext));

                    loginComplete();
                } else {
                    ((VerifyExpiredActivity) mActivity).launchCreateRazerIdActivity();
                }

                mActivity.setLoggingIn(false);
                break;

            case 1340:
                if (o != null && o instanceof UserDataV7) {

                    mUserData = (UserDataV7) o;

                    // Continues through onAccountAddedListener when the account is added. A false
                    // return is reported as an UNKNOWN failure.
                    if (!LoginUtils.addNewAccount(mContext,
                            mAccountManager,
                            mUserData,
                            mAuthData,
                            onAccountAddedListener))
                        mView.verificationResendFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.UNKNOWN, ""));

                } else if (mAuthData != null) {
                    // This failure is reported only after a login has stored auth data. A
                    // non-UserDataV7 result without auth data, such as one delivered from the
                    // constructor's initLoader, is ignored.
                    mView.verificationResendFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.UNKNOWN, ""));
                    mActivity.setLoggingIn(false);
                }
                break;
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    public void setRegistrationKey(String registrationKey) {
        mRegistrationKey = registrationKey;
    }

    /**
     * Checks run in order (email, password, network), and only the first failure is reported.
     */
    public void onContinue() {
        if (!CredentialsModel.ValidateEmail(mView.getEmail())) {
            mView.onLoginFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.BAD_EMAIL, ""));
        } else {
            if (!CredentialsModel.ValidatePassword(mView.getPassword())) {
                mView.onLoginFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.BAD_PASSWORD, ""));
            } else {
                if (!mConnectivityModel.isNetworkConnected()) {
                    mView.onLoginFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NO_NETWORK, ""));
                } else {
                    mActivity.showProgress(R.string.cux_generic_label_please_wait, R.string.cux_login_loggin_in, false);
                    mView.hideErrorMessage();
                    mActivity.setLoggingIn(true);
                    // The password is captured just before the restart, so the new LoginLoader
                    // built in onCreateLoader receives it.
                    mPassword = mView.getPassword();
                    mLoaderManager.restartLoader(1338, null, this);
                }
            }
        }
    }

    public void onResendEmail() {
        if (!mConnectivityModel.isNetworkConnected()) {
            mView.verificationResendFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NO_NETWORK, ""));
        } else {
            mLoaderManager.restartLoader(1339, null, this);
        }
    }

    /**
     * Called by LoginUtils.addNewAccount once the account is added, and continues the chain to
     * loader 1337.
     */
    OnAccountAddedListener onAccountAddedListener = new OnAccountAddedListener() {
        @Override
        public void onAccountAdded(boolean login, Account account) {

            // An added account with no user data loaded does nothing further.
            if (mUserData != null) {
                LoginUtils.saveProfilePictureToStorage(mContext, mAuthModel, mUserData);
                // The model is set before the restart so that the CheckRazerIdExistsLoader created
                // by onCreateLoader receives it.
                mCheckRazerIdExistsAuthModel = mAuthModel;

                mLoaderManager.restartLoader(1337, null, VerifyExpiredPresenter.this);
                mContext.sendBroadcast(new Intent(Constants.FILTER_USER_LOGGED_IN));
            }
        }
    };

    private void loginComplete() {
        finishActivity();
    }
}
