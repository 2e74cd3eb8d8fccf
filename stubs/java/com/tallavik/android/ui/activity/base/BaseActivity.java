package com.tallavik.android.ui.activity.base;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.presenter.Presenter;

/**
 * Stand-in for the account UI SDK's screen base, which can't be had. A screen names its
 * presenter and what it does on sign-out (the sign-in stand-in never signs anyone in or out).
 * showBackButton shows the up arrow in the action bar; a screen whose theme has none gets its
 * layout's toolbar (id toolbar) as the action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract Presenter getPresenter();

    protected abstract void onLoggedOut();

    protected void showBackButton() {
        if (getSupportActionBar() == null) {
            View toolbar = findViewById(R.id.toolbar);
            if (toolbar instanceof Toolbar) {
                setSupportActionBar((Toolbar) toolbar);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
