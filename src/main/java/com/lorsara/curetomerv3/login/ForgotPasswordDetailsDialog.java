/*
 * Collects a verification code, a new password and its confirmation in a modal dialog, and hands
 * all three strings to the listener given at construction. onCreateDialog inflates the layout and
 * keeps references to the fields and their input layouts. onResume then puts its own click
 * handlers on the dialog's buttons: Submit runs performOkButtonAction, which checks the input
 * through isValid and only on success calls applyTexts and dismisses, while Cancel only dismisses.
 */
package com.lorsara.curetomerv3.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.lorsara.curetomerv3.R;

public class ForgotPasswordDetailsDialog extends AppCompatDialogFragment {
    /**
     * These views are looked up in onCreateDialog and read by isValid and performOkButtonAction,
     * so both of those need the dialog to be built first.
     */
    private EditText et_verification_code;
    private EditText et_new_password;
    private EditText et_confirm_password;
    private ForgotPasswordDetailsListener listener;
    private TextInputLayout full_verification_code_layout;
    private TextInputLayout new_password_layout;
    private TextInputLayout confirm_password_layout;

    /**
     * The listener is passed only through this constructor, so a fragment rebuilt by the system
     * through the no-argument constructor has none, and closes in onCreate.
     */
    public ForgotPasswordDetailsDialog(ForgotPasswordDetailsListener listener) {
        this.listener = listener;
    }

    public ForgotPasswordDetailsDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt after the activity was recreated: the reset it belonged to is gone with its
        // listener, so the user starts it again from the screen below.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This relies on the fragment being attached, which holds while the framework calls
        // onCreateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The root is null because setView gives the view its parent inside the AlertDialog.
        View view = inflater.inflate(R.layout.dialog_forgot_password, null);    //using custom layout

        //buildup for the dialog
        builder.setView(view)
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // This handler is left empty because onResume replaces the Cancel button's
                    // click handler with one that dismisses.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .setPositiveButton("Submit", (dialogInterface, which) -> {
                    // This handler applies only until onResume replaces it, because AlertDialog's
                    // default button handling closes the dialog after the click even when the
                    // input is invalid.
                    if (isValid()) {


                        String verificationCode =et_verification_code.getText().toString();
                        String newPassword = et_new_password.getText().toString();
                        String confirmPassword =  et_confirm_password.getText().toString();

                        listener.applyTexts(verificationCode, newPassword,confirmPassword);
                    }
                });
        full_verification_code_layout = view.findViewById(R.id.full_verification_code_layout);
        new_password_layout = view.findViewById(R.id.new_password_layout);
        confirm_password_layout = view.findViewById(R.id.confirm_password_layout);
        et_verification_code = view.findViewById(R.id.et_verification_code);
        et_new_password = view.findViewById(R.id.et_new_password);
        et_confirm_password = view.findViewById(R.id.et_confirm_password);

        // Back press and outside taps cannot close the dialog; only the buttons can. The fragment's
        // own flag is set, since it overrides the dialog's.
        setCancelable(false);
        // show() creates the dialog's views, so onResume can look up its buttons afterwards.
        return builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The buttons are looked up again on every resume and get the same handlers each time.
        final AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(v -> {
            dismiss();
        });
        // replaces the default handler so the dialog stays open while the input is invalid
        positiveButton.setOnClickListener(view ->
        {
            performOkButtonAction();
        });

    }

    /**
     * This runs the same checks and call as the builder's Submit handler, but dismisses only after
     * a valid submission, so invalid input leaves the dialog open with its error shown.
     */
    private void performOkButtonAction() {


        if (isValid()) {


            String verificationCode = et_verification_code.getText().toString();
            String newPassword = et_new_password.getText().toString();
            String confirmPassword = et_confirm_password.getText().toString();

            listener.applyTexts(verificationCode, newPassword, confirmPassword);

            dismiss();
        }

    }


    /**
     * The checks run in order and stop at the first failure, so each call sets at most one error.
     * For example, code "123456", new "abc" and confirm "abd" pass the empty checks and fail on
     * the mismatch, which puts the error on the confirm layout. An error set by an earlier call
     * stays on its layout.
     */
    private boolean isValid() {

        if (et_verification_code.getText().toString().isEmpty()) {
            full_verification_code_layout.setError("Please enter verification code received in email");
            return false;
        } else if (et_new_password.getText().toString().isEmpty()) {
            new_password_layout.setError("Please enter new password");
            return false;
        } else if (et_confirm_password.getText().toString().isEmpty()) {
            confirm_password_layout.setError("Please enter confirm password");
            return false;
        } else if (!et_new_password.getText().toString().equals(et_confirm_password.getText().toString())) {
            confirm_password_layout.setError("New Password and confirm password are not same");
            return false;
        } else {
            return true;
        }

    }


    /**
     * Implemented by the screen that opens the dialog; when applyTexts is called, newPassword and
     * confirmPassword are always equal and non-empty.
     */
    public interface ForgotPasswordDetailsListener {
        void applyTexts(String verificationCode, String newPassword, String confirmPassword);
    }
}
