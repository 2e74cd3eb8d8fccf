/*
 * Shows a full-screen, bottom-anchored dialog that asks for an email address and reports the
 * outcome to the host through CuxPrimerEmailListener. The host is captured in onAttach. The
 * "isCustomerSupport" argument, read in onCreateView, decides in onViewCreated whether the
 * secondary button cancels or skips and which title and description appear. A TextWatcher enables
 * the send button only while the text passes CredentialsModel.ValidateEmail. checkAndSave repeats
 * that check, stores the address under "supportEmail", notifies onEmailSaved and then clears the
 * listener so the following dismissal is not also reported through onDismiss.
 */
package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;

public class FragmentCuxPrimerEmail extends DialogFragment {
    /**
     * button which will confirm the email sharing.
     */
    CuxV2AccentedButton send;
    /**
     * input edit text which is for email sharing submission.
     */
    private AppCompatEditText email;
    /**
     * Title of the email sharing layout.
     */
    private AppCompatTextView title;
    /**
     * description of the email sharing.
     */
    private AppCompatTextView description;

    /**
     * listener for email sharing.
     */
    private CuxPrimerEmailListener cuxPrimerEmailListener;
    /**
     * shared preferences for receiving/handling the current stored email.
     */
    SharedPreferences prefs;

    /**
     * button which will skip or cancel the email sharing.
     */
    CuxV2AccentedButton skipOrCancel;

    /**
     * boolean to check if the email is to be sent to customer support or the feedback thread.
     */

    private boolean isCustomerSupport = false;

    public FragmentCuxPrimerEmail() {
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(
                R.layout.cux_fragment_primer_feedback_email,
                container,
                false
        );
        view.requestFocusFromTouch();
        view.requestFocus();
        if (getArguments() != null) {
            // Read here, before onViewCreated runs, because the button text, click behaviour and
            // copy chosen there all depend on it; with no arguments it stays false, which gives
            // the feedback-thread variant.
            isCustomerSupport = getArguments().getBoolean("isCustomerSupport");
        }
        Log.i("CuxPrimerEmail", "is customer support: " + isCustomerSupport);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        view.requestFocusFromTouch();
        view.requestFocus();

        email = view.findViewById(R.id.cux_et_email);
        title = view.findViewById(R.id.cux_title_email);
        description = view.findViewById(R.id.cux_description_email);
        skipOrCancel = view.findViewById(R.id.cux_skip_cancel);
        send = view.findViewById(R.id.cux_send);

        // Starts disabled because the field starts empty; only the watcher below turns it on, once
        // the text validates.
        send.setEnabled(false);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send is enabled only for a valid address, so checkAndSave normally stores it and
                // notifies the host before the dialog closes here.
                checkAndSave();
                dismiss();
            }
        });
        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Go action submits, and an invalid address leaves the dialog
                // open; returning false leaves the event to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    checkAndSave();
                }
                return false;
            }
        });
        email.addTextChangedListener(watcher);

        // Customer support gets a Cancel that only dismisses, which onDismiss reports to the host.
        // The feedback thread gets a Skip that dismisses with state loss allowed and also calls
        // onSkip, so the host receives onSkip as well as onDismiss.
        if (isCustomerSupport) {
            skipOrCancel.setText(getString(R.string.cancel));
            skipOrCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            skipOrCancel.setText(getString(R.string.skip));
            skipOrCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                    if (cuxPrimerEmailListener != null) {
                        cuxPrimerEmailListener.onSkip();
                    }
                }
            });
        }

        // The listener is set in onAttach, which runs before the view exists, so here the copy
        // normally follows isCustomerSupport; with a null listener the layout's own texts stay.
        if (cuxPrimerEmailListener != null) {
            if (isCustomerSupport) {
                title.setText(R.string.cux_let_us_contact_you);
                description.setText(R.string.cux_share_your_email_so);
            } else {
                title.setText(R.string.cux_need_a_reply);
                description.setText(R.string.cux_if_you_want_to_hear_back);
            }
        }
    }

    @Override
    public void onResume() {

        // The window attributes are a WindowManager.LayoutParams, so params and layoutParams are
        // the same object. Gravity, height and width therefore all land in one set of attributes,
        // which setAttributes applies. Example: a display reported as 1080 by 2340 gives a
        // 1080x2340 window pinned to the bottom.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) params;
        layoutParams.gravity = Gravity.BOTTOM;
        WindowManager windowManager = getActivity().getWindowManager();
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        params.height = point.y;
        params.width = point.x;
        getDialog().getWindow().setAttributes(layoutParams);
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        cuxPrimerEmailListener = (CuxPrimerEmailListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach, such as a late onDismiss, do not reach
        // the old host.
        cuxPrimerEmailListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With a transparent window background, the dialog's visible area is drawn only by the
        // inflated layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every way the dialog closes; after a successful save the listener is already
        // null, so the host hears onEmailSaved instead of onDismiss.
        if (cuxPrimerEmailListener != null) {
            cuxPrimerEmailListener.onDismiss();
        }

    }

    private void checkAndSave() {
        // Validated again because the Go key action calls this even while the send button is
        // disabled.
        String emailStr = email.getText().toString();

        if (!CredentialsModel.ValidateEmail(emailStr)) {
            return;
        }

        // commit writes synchronously, so the address is stored before the host is told through
        // onEmailSaved.
        ConfigurationHelper.getInstance(getContext()).getPreferences().edit().putString("supportEmail", emailStr).commit();

        if (cuxPrimerEmailListener != null) {
            cuxPrimerEmailListener.onEmailSaved(emailStr);
        }

        // Clearing before dismiss keeps onDismiss from also notifying the host after a successful
        // save.
        cuxPrimerEmailListener = null;
        dismiss();
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the button state follows whether the whole current text
            // passes ValidateEmail.
            if (CredentialsModel.ValidateEmail(s.toString())) {
                send.setEnabled(true);

            } else {
                send.setEnabled(false);
            }
        }
    };

    /**
     * Implemented by the host Context: onSkip for the Skip button, onEmailSaved with the stored
     * address after a save, and onDismiss when the dialog closes while the listener is still set.
     */
    public interface CuxPrimerEmailListener {
        void onSkip();

        void onEmailSaved(String email);

        void onDismiss();

    }
}
