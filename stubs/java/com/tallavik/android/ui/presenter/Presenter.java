package com.tallavik.android.ui.presenter;

import android.content.Context;

/**
 * Stand-in for the account UI SDK's presenter base, which can't be had: a presenter holds the
 * screen's context and the view it reports to.
 */
public abstract class Presenter<V> {
    protected final Context mContext;
    protected final V mView;

    protected Presenter(Context context, V view) {
        mContext = context;
        mView = view;
    }
}
