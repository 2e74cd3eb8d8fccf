package com.tallavik.android.auth.certificate;

import android.content.Intent;

/**
 * Stand-in for the account SDK's certificate sign-in model (a sign-in service, not rebuilt here):
 * nobody is ever signed in, so there is no cached user, no primary email and no user id, and no
 * account is allowed to use the app. The first-commit CertModel in this package is the signed-in
 * certificate itself (its UUID is what getLoggedInUUid would give); with nobody signed in there
 * is none.
 */
public final class CertAuthenticationModel {
    private static final CertAuthenticationModel INSTANCE = new CertAuthenticationModel();

    /** A signed-in user's cached account data. */
    public static final class UserData {
        private final Email primaryEmail;

        UserData(Email primaryEmail) {
            this.primaryEmail = primaryEmail;
        }

        public Email GetPrimaryEmail() {
            return primaryEmail;
        }
    }

    /** One email address of an account. */
    public static final class Email {
        public final String Login;

        Email(String login) {
            Login = login;
        }
    }

    private CertAuthenticationModel() {
    }

    public static CertAuthenticationModel getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean isAppAllowedToUseThisApp() {
        return false;
    }

    /** The signed-in user's data; null, as nobody is signed in. */
    public UserData getCachedLoggedInUserData() {
        return null;
    }

    /**
     * The intent that opens the SDK's sign-in, to add an account. There is no sign-in service
     * behind the stand-in, so adding an account is not available.
     */
    public Intent getApplicationSplashIntent() {
        throw new IllegalStateException("no account service");
    }

    /** The signed-in user's id; null, as nobody is signed in. */
    public String getLoggedInUUid() {
        return null;
    }
}
