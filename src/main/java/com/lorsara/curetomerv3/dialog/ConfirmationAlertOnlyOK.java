/*
 * Shows a non-cancelable confirmation dialog from the alert_msg layout, with the accept button
 * labelled by the yes string, and reports acceptance through ConfirmationAlertOk. The type given
 * to the constructor decides whether the cancel button stays visible. The same type is also passed
 * back to the callback, so one listener can tell several dialogs apart. show() runs super.show()
 * before looking up views, because the content views are reachable only once the dialog is shown.
 * Cancel only dismisses the dialog, while accept dismisses it and then calls the callback if one
 * was given.
 */
package com.lorsara.curetomerv3.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorsara.curetomerv3.R;

public class ConfirmationAlertOnlyOK extends Dialog {

        private ConfirmationAlertOk confirmationInterface;
        private TextView message, heading ,button_reject,button_accept;
        /**
         * Kept so that show() can resolve the yes string resource.
         */
        private Context mContext=null;
        private String header = "";
        private String msg = "";
        private int type=0;

        public interface ConfirmationAlertOk{
            /**
             * ok is always 1 here; type receives the type passed to the constructor.
             */
            void onConfirmationOkComplete(int ok, int type);
        }
        /**
         * isDialogCancelable is not read; the dialog is always non-cancelable.
         */
        public ConfirmationAlertOnlyOK(@NonNull Context context, String header, String msg, Object isDialogCancelable, ConfirmationAlertOk confirmationInterface, int type) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.alert_msg);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCancelable(false);
            mContext=context;
            this.header = header;
            this.msg = msg;
            this.type=type;
            this.confirmationInterface = confirmationInterface;
        }

        @Override
        public void show() {
            super.show();
            findView();
            heading.setText(header);
            message.setText(msg);
            button_accept.setText(mContext.getString(R.string.yes));
            // Only the delete-cart confirmation keeps the cancel button
            if (type==AlertDialogType.DeleteCart){

            }else {
                button_reject.setVisibility(View.GONE);
            }
            // The listeners are set after findView(); before that the button fields are still
            // null.
            setOnClick();
        }

        private void setOnClick() {
            button_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel calls nothing back, so the caller gets no notice that the user
                    // declined.
                    dismiss();
                }
            });


            button_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so it is already closing
                    // when the caller reacts.
                    dismiss();
                    if (confirmationInterface != null)
                        confirmationInterface.onConfirmationOkComplete(1,type);

                }
            });
        }

        private void findView() {
            message = findViewById(R.id.message);
            heading = findViewById(R.id.heading);
            button_reject = findViewById(R.id.button_cancel);
            button_accept = findViewById(R.id.button_accept);
        }



}
