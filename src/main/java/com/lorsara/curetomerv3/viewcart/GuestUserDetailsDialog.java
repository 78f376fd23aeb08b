/*
 * Collects a guest's name, email, mobile number and, for delivery orders, an address in an alert
 * dialog, then passes them to the listener given at construction. onCreateDialog builds and shows
 * the dialog and prefills the address from MainActivity's location data. onResume rebinds the
 * Submit button so that performOkButtonAction validates, calls the listener and dismisses only
 * when isValid passes. A recreated instance with no listener dismisses itself in onCreate.
 */
package com.lorsara.curetomerv3.viewcart;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.lorsara.api.data.model.addresslist.AddressListItem;
import com.lorsara.curetomerv3.MainActivity;
import com.lorsara.curetomerv3.R;

public class GuestUserDetailsDialog extends AppCompatDialogFragment {
    private EditText editTextUsername;
    private EditText editTextEmail;

    private GuestUserDetailsListener listener;

    private EditText et_contact_number,et_address;

    private TextInputLayout full_name_layout, email_layout, mobile_layout,address_layout;
    private MainActivity mainActivity;

    /**
     * Both arguments are needed: onCreateDialog reads mainActivity, and Submit calls listener.
     */
    public GuestUserDetailsDialog(MainActivity mainActivity, GuestUserDetailsDialog.GuestUserDetailsListener listener) {
        this.listener = listener;
        this.mainActivity = mainActivity;

    }

    /**
     * Used when the system recreates the dialog. It then has no listener, so it closes at once and
     * the guest taps checkout again.
     */
    public GuestUserDetailsDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowsDialog(false) comes before dismiss so the fragment does not build its dialog,
        // whose setup reads mainActivity, which is null in a recreated instance.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.guest_user_details, null);

        builder.setView(view)
                .setNegativeButton("cancel", (dialog, which) -> {

                })
                .setPositiveButton("Submit", (dialog, which) -> {
                    // The AlertDialog's default button handling closes the dialog after this runs,
                    // whatever isValid returns. onResume swaps this handler out for
                    // performOkButtonAction.
                    if (isValid()) {
                        String username = editTextUsername.getText().toString();
                        String email = editTextEmail.getText().toString();
                        String contact_number = et_contact_number.getText().toString();
                        listener.applyTexts(username, email, contact_number, et_address.getText().toString());
                    }
                });

        editTextUsername = view.findViewById(R.id.et_full_name_signup);
        editTextEmail = view.findViewById(R.id.et_email);
        et_contact_number = view.findViewById(R.id.et_contact_number);
        address_layout = view.findViewById(R.id.address_layout);

        full_name_layout = view.findViewById(R.id.full_name_layout);
        email_layout = view.findViewById(R.id.email_layout);
        mobile_layout = view.findViewById(R.id.mobile_layout);
        et_address = view.findViewById(R.id.et_address);

        // For delivery the address field is prefilled from the current location; a
        // null value only logs and leaves it blank.
        if(mainActivity.isDeliver()){
            try {
                AddressListItem addressListItem = mainActivity.locationObject.getLocationLiveData().getValue();
                et_address.setText(addressListItem.getAddress());
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            address_layout.setVisibility(View.GONE);

        }


        // Cancel is the only way out; tapping outside or back does not dismiss. The fragment's flag
        // is the one applied to its dialog.
        setCancelable(false);
        // show() creates the dialog's views, which lets getButton in onResume find the positive
        // button.
        return builder.show();
    }

    public interface GuestUserDetailsListener {
        void applyTexts(String username, String email, String contact_number, String address);
    }

    @Override
    public void onResume() {
        super.onResume();
        // replace the default handler so the dialog stays open while input is invalid
        AlertDialog alertDialog = (AlertDialog) getDialog();
        Button okButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
        okButton.setOnClickListener((v -> performOkButtonAction()));
    }

    /**
     * Dismisses only after the listener has received the values. On invalid input the dialog stays
     * open and shows the error that isValid set.
     */
    private void performOkButtonAction() {
        if (isValid()) {

            String username = editTextUsername.getText().toString();
            String email = editTextEmail.getText().toString();
            String contact_number = et_contact_number.getText().toString();
            listener.applyTexts(username, email, contact_number, et_address.getText().toString());
            dismiss();


        }
    }


    /**
     * Clears the three field errors, then stops at the first failing check, so only one error
     * shows at a time. The checks run in this order: name empty, email empty, mobile empty, mobile
     * shorter than 10 characters, email format. For example, name "A", email "abc" and mobile
     * "12345" fail on the mobile length first, and the bad email is reported only once the mobile
     * has 10 or more characters. The address is not checked.
     */
    private boolean isValid() {

        full_name_layout.setError(null);
        email_layout.setError(null);
        mobile_layout.setError(null);

        if (editTextUsername.getText().toString().isEmpty()) {
            full_name_layout.setError("Please Enter Name");

            return false;
        }
        if (editTextEmail.getText().toString().isEmpty()) {

            email_layout.setError("Please Enter Email");
            return false;
        }
        if (et_contact_number.getText().toString().isEmpty()) {

            mobile_layout.setError("Please Enter Mobile Number");
            return false;
        }
        if (et_contact_number.getText().toString().length() < 10) {
            mobile_layout.setError("Please Enter Valid Mobile Number");
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(editTextEmail.getText().toString()).matches()) {
            email_layout.setError("Invalid E-Mail Address!!");
            return false;
        }
        return true;
    }

}
