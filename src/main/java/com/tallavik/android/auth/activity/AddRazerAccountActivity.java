/*
 * Starts the splash intent from CertAuthenticationModel and closes at once. If getting or starting
 * that intent throws, it logs the error and shows a short toast instead.
 */
package com.tallavik.android.auth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;

public class AddRazerAccountActivity extends Activity {
    private static final String TAG = AddRazerAccountActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    try {
    	startActivity(CertAuthenticationModel.getInstance().getApplicationSplashIntent());
    } catch (Exception e) {
    	Log.e(TAG, Log.getStackTraceString(e));
    	Toast.makeText(this, "add account disabled", Toast.LENGTH_SHORT).show();
    }
    // Runs on both paths, so this activity never stays on screen.
    finish();
    }
}
