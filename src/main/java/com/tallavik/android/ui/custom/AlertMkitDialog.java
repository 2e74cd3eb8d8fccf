/*
 * Shows a modal confirm dialog whose title and message are passed in the fragment arguments, while
 * button labels, colors and visibility are kept in fields set through chained setters. The dialog
 * must be built by newInstance, because onViewCreated reads the title and message back from the
 * arguments. The setters must run before the view is created, since their fields are applied only
 * there. onAttach uses the host context as the click listener when it implements
 * ButtonClickListener. Each button dismisses the dialog and then reports the click to that
 * listener, if there is one.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.tallavik.android.ui.R;

public class AlertMkitDialog extends DialogFragment {

    private RazerMkitButton btMkitOk, btMkitCancel;
    private AppCompatTextView tvMkitTitle, tvMkitMessage;
    private ButtonClickListener buttonClickListener;
    private CardView cvMkitAlertBody;

    private int cancelVisibility = View.VISIBLE;
    private int okVisibility = View.VISIBLE;

    private String title = "";
    private String message = "";
    private String negativeTxt = "";
    private String positiveTxt = "";

    /**
     * -1 is the ARGB int for opaque white, so the five color fields applied in onViewCreated paint
     * white when their setters are not called.
     */
    private int positiveTxtColor = -1;
    private int negativeTxtColor = -1;
    private int titleColor = -1;
    private int bodyColor = -1;
    private int messageColor = -1;
    private int negativeTintColor = Color.BLACK;
    private int positiveTintColor = Color.GREEN;

    private String dialogType="default";

    /**
     * Callbacks the host context implements to learn which button closed the dialog; the cast in
     * onAttach looks for them.
     */
    public interface ButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Title and message go into the arguments bundle rather than fields, so they survive the
     * fragment being recreated; every other setting lives only in fields.
     */
    public static AlertMkitDialog newInstance(String title, String message) {
        AlertMkitDialog f = new AlertMkitDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        f.setArguments(args);

        // The style is set here, before the dialog is built, because DialogFragment reads it when
        // it creates its dialog.
        f.setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialog);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cux_fragment_alert_custom, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cvMkitAlertBody = view.findViewById(R.id.cvMkitAlertBody);
        // The card background takes bodyColor, which is opaque white unless setBodyColor ran
        // first.
        cvMkitAlertBody.setCardBackgroundColor(bodyColor);
        // getArguments() is only filled in by newInstance, and these reads replace the
        // empty-string defaults of the fields.
        title = getArguments().getString("title");
        message = getArguments().getString("message");
        tvMkitTitle = view.findViewById(R.id.tvMkitTitle);
        tvMkitMessage = view.findViewById(R.id.tvMkitMessage);
        btMkitCancel = view.findViewById(R.id.btMkitCancel);
        btMkitOk = view.findViewById(R.id.btMkitOk);
        tvMkitTitle.setText(title);
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older devices use the one-argument
        // overload, so markup in the message renders as styled text on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvMkitMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvMkitMessage.setText(Html.fromHtml(message));
        }


        // An empty label leaves the text defined in the layout on the button.
        if (!negativeTxt.isEmpty())
            btMkitCancel.setText(negativeTxt);

        Log.i("AlertMkitDialog", "check positiveTxt");

        if (!positiveTxt.isEmpty()) {
            btMkitOk.setText(positiveTxt);
            Log.i("AlertMkitDialog", "positiveTxt is not Empty");
        }

        // When one button is hidden, the remaining one wraps its label instead of keeping its
        // layout width; e.g. showNegativeButton(false) sets cancelVisibility to GONE and the OK
        // button shrinks to its text.
        if (cancelVisibility == View.GONE)
            btMkitOk.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (okVisibility == View.GONE)
            btMkitCancel.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        btMkitCancel.setVisibility(cancelVisibility);
        btMkitOk.setVisibility(okVisibility);
        tvMkitTitle.setTextColor(titleColor);
        tvMkitMessage.setTextColor(messageColor);
        btMkitOk.setTextColor(positiveTxtColor);
        btMkitCancel.setTextColor(negativeTxtColor);

        // dismiss runs before the callback, so the host's handler runs after the dialog has been
        // asked to close; with no listener the click only dismisses.
        btMkitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (buttonClickListener != null)
                    buttonClickListener.onNegativeClick();
            }
        });

        btMkitOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (buttonClickListener != null)
                    buttonClickListener.onPositiveClick();
            }
        });
    }

    /**
     * When the host does not implement ButtonClickListener, the cast fails and the listener stays
     * null, which both click handlers check for.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            buttonClickListener = (ButtonClickListener) context;
        } catch (ClassCastException e) {
            // host does not implement ButtonClickListener; clicks only dismiss
        }
    }

    /**
     * Setters return this so calls can chain off newInstance; they only store values, which
     * onViewCreated applies.
     */
    public AlertMkitDialog setPositiveText(String text) {
        this.positiveTxt = text;
        return this;
    }


    public AlertMkitDialog setPositiveTextColor(int color) {
        this.positiveTxtColor = color;
        return this;
    }

    public AlertMkitDialog setNegativeTextColor(int color) {
        this.negativeTxtColor = color;
        return this;
    }

    public AlertMkitDialog setTitleTextColor(int color) {
        this.titleColor = color;
        return this;
    }

    public AlertMkitDialog setBodyColor(int color) {
        this.bodyColor = color;
        return this;
    }

    public AlertMkitDialog setMessageTextColor(int color) {
        this.messageColor = color;
        return this;
    }

    public AlertMkitDialog setPositiveTintColor(int color) {
        this.positiveTintColor = color;
        return this;
    }

    public AlertMkitDialog setNegativeTintColor(int color) {
        this.negativeTintColor = color;
        return this;
    }

    public AlertMkitDialog setNegativeText(String text) {
        this.negativeTxt = text;
        return this;
    }

    /**
     * false maps to GONE rather than INVISIBLE, so the hidden button frees its space and triggers
     * the wrap-width rule in onViewCreated.
     */
    public AlertMkitDialog showNegativeButton(boolean show) {
        if (show)
            this.cancelVisibility = View.VISIBLE;
        else
            this.cancelVisibility = View.GONE;
        return this;
    }

    public AlertMkitDialog showPositiveButton(boolean show) {
        if (show)
            this.okVisibility = View.VISIBLE;
        else
            this.okVisibility = View.GONE;
        return this;
    }

    public void dialogType(String type) {
        this.dialogType = type;
    }

}
