/*
 * Shows a non-cancelable two-button confirmation dialog from the alert_msg layout and reports
 * acceptance through ConfirmationInterface. Unlike the OK-only variant, it keeps both buttons and
 * the layout's own button labels. show() must call super.show() before findView(), since the views
 * are reachable only after the content is attached. Cancel only dismisses the dialog, while accept
 * dismisses it and then passes 1 and the constructor's type to the callback, if one is set.
 */
package com.lorsara.curetomerv3.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorsara.curetomerv3.R;

public class ConfirmationAlert extends Dialog {

    private ConfirmationInterface confirmationInterface;
    private TextView message, heading ,button_reject,button_accept;
    private Context mContext=null;
    private String header = "";
    private String msg = "";
    private int type=0;

    public interface ConfirmationInterface{
        /**
         * ok is always 1 here, because the callback runs only on accept; type echoes the
         * constructor argument.
         */
        void onConfirmationComplete(int ok, int type);
    }
    public ConfirmationAlert(@NonNull Context context, String header, String msg, ConfirmationInterface confirmationInterface, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_msg);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back key and outside taps are ignored, so the user must press one of the two buttons.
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
        // Listeners are bound after the views are found, because the button fields are null until
        // findView() runs.
        setOnClick();
    }

    private void setOnClick() {
        button_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining just closes the dialog; no callback is made.
                dismiss();
            }
        });


        button_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmationInterface != null)
                    confirmationInterface.onConfirmationComplete(1,type);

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
