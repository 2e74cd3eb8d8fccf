package com.tallavik.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.tallavik.android.ui.R;

/**
 * Stand-in for the account UI SDK's feedback page, which can't be had: one tab of the feedback
 * form, a text field whose hint fits the tab (0 a problem, 1 a suggestion) and whose edits go to
 * the watcher the form gives.
 */
public class PlaceholderFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    private TextWatcher mTextWatcher;
    private EditText mDescription;

    public static PlaceholderFragment newInstance(int position, TextWatcher textWatcher) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        fragment.mTextWatcher = textWatcher;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int position = getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION);
        mDescription = new EditText(inflater.getContext());
        mDescription.setId(R.id.sdk_feedback_description);
        mDescription.setGravity(Gravity.TOP | Gravity.START);
        mDescription.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mDescription.setHint(position == 0 ? R.string.sdk_feedback_hint_problem
                : position == 1 ? R.string.sdk_feedback_hint_suggestion : R.string.sdk_feedback_hint_other);
        if (mTextWatcher != null) {
            mDescription.addTextChangedListener(mTextWatcher);
        }
        mDescription.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mDescription;
    }

    public String getDescription() {
        return mDescription == null ? null : mDescription.getText().toString();
    }

    public void disableText() {
        mDescription.setEnabled(false);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mDescription.getWindowToken(), 0);
    }
}
