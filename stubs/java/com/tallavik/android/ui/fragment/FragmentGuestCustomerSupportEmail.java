package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tallavik.android.ui.R;

/**
 * Stand-in for the account UI SDK's guest email dialog, which can't be had: it asks a signed-out
 * user for an email address to be answered at. Save takes a well-formed address and hands it to
 * the host screen; where the host says the email is optional, Skip goes on without one.
 * The host activity implements GuestSupportEmailInterface.
 */
public class FragmentGuestCustomerSupportEmail extends DialogFragment {

    public interface GuestSupportEmailInterface {
        void onCancel();

        void onEmailSaved(String email);

        boolean isEmailOptional();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final GuestSupportEmailInterface host = (GuestSupportEmailInterface) requireActivity();
        final EditText email = new EditText(requireContext());
        email.setId(R.id.sdk_guest_email);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint(R.string.sdk_guest_email_hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sdk_guest_email_title)
                .setView(email)
                .setPositiveButton(R.string.sdk_guest_email_save,
                        (dialog, which) -> host.onEmailSaved(email.getText().toString().trim()));
        if (host.isEmailOptional()) {
            builder.setNegativeButton(R.string.sdk_guest_email_skip, (dialog, which) -> host.onCancel());
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> updateSave(dialog, email.getText()));
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSave(dialog, s);
            }
        });
        return dialog;
    }

    private static void updateSave(AlertDialog dialog, CharSequence email) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setEnabled(Patterns.EMAIL_ADDRESS.matcher(email.toString().trim()).matches());
    }
}
