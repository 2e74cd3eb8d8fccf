package com.tallavik.android.ui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

import com.tallavik.android.ui.R;

/**
 * Stand-in for the account UI SDK's login helpers, which can't be had: only the terms links the
 * app's about screen sets up. Terms and privacy open their addresses in the browser, the open
 * source link shows the licence text.
 */
public final class LoginUtils {
    private LoginUtils() {
    }

    /** linkColor is "#aarrggbb"; the app passes "" for extra, which the stand-in has no use for. */
    public static void setUpTermsAndCondition(Context context, TextView terms, TextView privacy,
                                              TextView openSource, String linkColor, String extra,
                                              boolean underline) {
        link(terms, R.string.cux_terms_of_service, linkColor, underline);
        link(privacy, R.string.cux_privacy_policy, linkColor, underline);
        link(openSource, R.string.open_source_software_notice, linkColor, underline);
        terms.setOnClickListener(v -> open(context,
                "https://www.company.example/legal/services-and-software-terms-of-use-mobile"));
        privacy.setOnClickListener(v -> open(context,
                "https://www.company.example/legal/customer-privacy-policy-mobile"));
        openSource.setOnClickListener(v -> new AlertDialog.Builder(context)
                .setTitle(R.string.open_source_software_notice)
                .setMessage(Html.fromHtml(context.getString(R.string.cux_open_source_license), 0))
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    private static void link(TextView view, int text, String color, boolean underline) {
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        if (underline) {
            view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    private static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
