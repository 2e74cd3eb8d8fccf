/*
 * Collects free-text feedback or a support description, optionally with a send-logs checkbox, and
 * exposes the text and checkbox state to the host through getter methods. newInstance stores the
 * "isCustomerSupport" argument and a host-supplied TextWatcher. onCreateView uses the flag for the
 * action-bar title and checkbox visibility, and onViewCreated uses it for the hint. The watcher is
 * registered on the text field in onViewCreated, removed in onPause and re-registered in onResume.
 * The public helpers use the views, so they need onCreateView to have run.
 */
package com.tallavik.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.tallavik.android.ui.R;

public class FragmentCuxPrimerOpinion extends Fragment {

    /**
     * edit text for handling the description/opinion.
     */
    private TextInputEditText etCuxOpinion;

    /**
     * checkbox for sending logs on the given edit text.
     */
    private MaterialCheckBox chkSendLogs;

    /**
     * parent layout for the send logs.
     */
    private FrameLayout flSendLogs;

    /**
     * boolean to check if this is opened on feedback thread or on customer support.
     */
    private boolean isCustomerSupport = false;

    /**
     * string for handling the opinion of the end user.
     */
    private String opinion;

    public FragmentCuxPrimerOpinion() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentCuxPrimerOpinion.
     */
    public static FragmentCuxPrimerOpinion newInstance(boolean isCustomerSupport, TextWatcher mTextWatcher) {

        // The watcher is kept on the instance, not in the arguments. A fragment recreated by the
        // system gets it again from its host through setTextWatcher.
        FragmentCuxPrimerOpinion fragment = new FragmentCuxPrimerOpinion();
        // Replaces the default watcher from the field initialiser, which only logs and keeps the
        // text in opinion.
        fragment.mTextWatcher = mTextWatcher;
        Bundle args = new Bundle();
        args.putBoolean("isCustomerSupport", isCustomerSupport);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(
                R.layout.cux_fragment_primer_feedback_opinion,
                container,
                false
        );

        view.requestFocusFromTouch();
        view.requestFocus();

        chkSendLogs = view.findViewById(R.id.cux_cb_checkbox_send_log_files);
        flSendLogs = view.findViewById(R.id.cux_fl_send_logs);
        etCuxOpinion = view.findViewById(R.id.cux_et_opinion);

        if (getArguments() != null) {
            isCustomerSupport = getArguments().getBoolean("isCustomerSupport");
        }

        Log.i("PrimerOpinion", "is customer support: " + isCustomerSupport);
        // The flag picks the action-bar title here and, below, whether the send-logs row shows;
        // the host must be an AppCompatActivity with a support action bar.
        String actionBarTitle = getString(isCustomerSupport ? R.string.customer_support : R.string.cux_v2_feedback);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(actionBarTitle);

        if (isCustomerSupport) {
            flSendLogs.setVisibility(View.VISIBLE);
        } else {
            flSendLogs.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes onPrepareOptionsMenu run so the settings item is visible on this screen.
        setHasOptionsMenu(true);

        if (isCustomerSupport) {
            etCuxOpinion.setHint(R.string.cux_please_describe_your_issue);
        } else {
            etCuxOpinion.setHint(R.string.cux_please_share_any_feedback_to_help);
        }

        Log.i("CuxPrimerOpinion", "isCustomerSupport: " + isCustomerSupport);

        // Added once here; onResume then removes and re-adds it, so it ends up registered once and
        // not twice.
        etCuxOpinion.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (etCuxOpinion != null && mTextWatcher != null) {
            // Removing first keeps a single registration, because adding the same watcher twice
            // would make it fire twice per edit.
            etCuxOpinion.removeTextChangedListener(mTextWatcher);
            etCuxOpinion.addTextChangedListener(mTextWatcher);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (etCuxOpinion != null && mTextWatcher != null) {
            // While paused, edits no longer reach the watcher, so the host hears of none until the
            // next onResume.
            etCuxOpinion.removeTextChangedListener(mTextWatcher);
        }
    }


    public void hideSoftKeyboard() {
        // Uses the text field's window token, so the view must exist and be attached.
        InputMethodManager imm = (InputMethodManager) etCuxOpinion.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etCuxOpinion.getWindowToken(), 0);
    }

    public String getDescription() {
        System.out.print("");
        // Reads the field's current text directly, independent of any watcher; an empty field
        // returns "".
        return etCuxOpinion.getText().toString();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem settingMenuItem = menu.findItem(R.id.action_settings);
        settingMenuItem.setVisible(true);
    }

    /**
     * The default watcher, used unless newInstance or setTextWatcher supplies another; it logs
     * each change and keeps the latest text in opinion.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.i("CuxPrimerOpinion", "charSequence: " + charSequence);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.i("CuxPrimerOpinion", "editable: " + editable);
            opinion = editable.toString();

            opinion.isEmpty();
        }
    };

    public void setTextWatcher(TextWatcher textWatcher) {
        // Takes effect when onResume next removes and re-adds the watcher.
        mTextWatcher = textWatcher;
    }

    public boolean getSendLogsValue() {
        // Returns the checkbox state even while its row is hidden.
        return chkSendLogs.isChecked();
    }

    public void showSendLogs(boolean isVisible) {
        // Overrides the visibility chosen from isCustomerSupport in onCreateView.
        flSendLogs.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void enableOpinionEditText(boolean isEnable) {
        // Only toggles focusability: the field stops taking focus, but the view stays enabled and
        // its text can still be set or read.
        etCuxOpinion.setFocusable(isEnable);
        etCuxOpinion.setFocusableInTouchMode(isEnable);
    }
}
