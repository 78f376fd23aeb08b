/*
 * Shows a non-cancelable message dialog with a heading and text and one visible button, then tells
 * an optional listener that it closed. The constructor sets up the window and stores the strings.
 * show() calls super.show() first, so the layout is attached before findView() looks up the views
 * and fills them. Both buttons dismiss the dialog and then call onClose, but the reject button is
 * hidden, so only the accept button can close it.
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

public class AlertMessage extends Dialog {

    private TextView message, heading, button_reject, button_accept;
    private String header = "";
    private String msg = "";
    private OnCloseListener onCloseListener;



    public AlertMessage(@NonNull Context context, String header, String msg, OnCloseListener onCloseListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.final_step_dialog);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and taps outside do not close it, so onClose fires only through a button.
        setCancelable(false);
        this.header = header;
        this.msg = msg;
        this.onCloseListener = onCloseListener;
    }

    @Override
    public void show() {
        super.show();
        findView();
        heading.setText(header);
        message.setText(msg);
        button_reject.setVisibility(View.GONE);
        button_accept.setText("Ok");
        setOnClick();
    }

    private void setOnClick() {
        button_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCloseListener != null)
                    onCloseListener.onClose();

            }
        });


        button_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();


                // The listener is optional; with null the dialog simply closes.
                if (onCloseListener != null)
                    onCloseListener.onClose();

            }
        });
    }

    private void findView() {
        message = findViewById(R.id.message);
        heading = findViewById(R.id.heading);
        button_reject = findViewById(R.id.button_cancel);
        button_accept = findViewById(R.id.button_accept);
    }

    public interface OnCloseListener {
        void onClose();
    }


}
