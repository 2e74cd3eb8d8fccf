package com.tallavik.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the account UI SDK's force-update screen, which can't be had: it tells the user
 * that this version of the app must be updated, and opens the store page or the direct download
 * in a browser.
 */
public class ActivityForceUpdateV2 extends Activity {
    private static final String EXTRA_APP_NAME = "app_name";
    private static final String EXTRA_MARKET_URL = "market_url";
    private static final String EXTRA_DIRECT_URL = "direct_url";

    public static Intent createIntent(Context context, String appName, String marketUrl, String directUrl) {
        return new Intent(context, ActivityForceUpdateV2.class)
                .putExtra(EXTRA_APP_NAME, appName)
                .putExtra(EXTRA_MARKET_URL, marketUrl)
                .putExtra(EXTRA_DIRECT_URL, directUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra(EXTRA_APP_NAME)
                + " must be updated to keep working. Please install the new version.");
        message.setGravity(Gravity.CENTER);
        layout.addView(message);
        layout.addView(button("Update from the store", getIntent().getStringExtra(EXTRA_MARKET_URL)));
        layout.addView(button("Download directly", getIntent().getStringExtra(EXTRA_DIRECT_URL)));
        setContentView(layout);
    }

    private Button button(String text, String url) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        return button;
    }
}
