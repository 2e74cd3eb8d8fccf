/*
 * Saves the values of a BaseAuthConfig into shared preferences under fixed keys, then loads the
 * authentication model and starts the optional FBSsiCore module through reflection. init writes
 * the preferences and then calls initInternal, so the stored values are already committed when
 * initInternal runs.
 */
package com.tallavik.android.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tallavik.android.auth.base.BaseAuthConfig;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.utils.ConfigurationHelper;

import java.lang.reflect.Method;

public class AuthCore {
    private AuthCore() {
    }

    public static final String TAG = "AuthCore";

    public static void init(Context context, BaseAuthConfig config) {
        SharedPreferences.Editor edit = ConfigurationHelper
                .getInstance(context).getPreferences().edit();

        edit.putBoolean("KEY_BOOLEAN_USE_TEST_SERVER", config.isStaging());
        edit.putString("KEY_STRING_TWITCH_ID", config.getTwitchid());
        edit.putString("KEY_STRING_WECHAT_ID", config.getWechatid());
        edit.putString("KEY_STRING_WECHAT_SECRET", config.getWechatSecret());
        edit.putString("KEY_STRING_WECHAT_ID", config.getWechatid());
        edit.putString("KEY_STRING_GOOGLE_ID", config.getGoogleid());
        edit.putString("KEY_STRING_FACEBOOK_ID", config.getFacebookid());

        // The callback URL is chosen here from the staging flag, not taken from
        // config.ssiRedirectUri().
        String ssiCallback = config.isStaging() ?
                "https://oauth2-staging.vendor.example/thirdparty_callback".replace("razersynapse", "razerapi") :
                "https://oauth2.vendor.example/thirdparty_callback";

        edit.putString("KEY_STRING_SSI_CALLBACK", ssiCallback);

        // commit() writes synchronously, so the values are persisted before initInternal loads the
        // model.
        edit.commit();

        initInternal(context);
    }

    /**
     * Loads the authentication model and initializes the optional Facebook SSI module, if present.
     *
     * @param context context used for initialization
     */
    public static void initInternal(Context context) {

        ModelCache.getInstance(context).getAuthenticationModel();

        // FBSsiCore is optional, so it is looked up and invoked reflectively
        try {
            // Any failure here is caught below and only logged, so init itself never fails because
            // of this module. That includes a missing class, a missing static init(Context), or an
            // exception thrown inside it.
            Class<?> xyz = Class.forName("com.tallavik.android.auth.FBSsiCore");
            Method init = xyz.getMethod("init", Context.class);
            // The receiver is null because init is expected to be static.
            init.invoke(null, context);
        } catch (Exception e) {

            Log.e("exception","error"+ Log.getStackTraceString(e));
            Log.e(AuthCore.TAG,String.valueOf(e.getMessage()));

        }

    }
}
