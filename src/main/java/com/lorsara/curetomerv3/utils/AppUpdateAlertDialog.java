/*
 * Shows a non-cancelable, untitled dialog with a transparent window background and two buttons,
 * and reports the user's choice to a callback together with the caller's type value. Views are
 * looked up and listeners attached only in show(), after super.show(), so the buttons exist by
 * then. Each button dismisses the dialog before calling back; accept passes 1 and reject passes 2.
 */
package com.lorsara.curetomerv3.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorsara.curetomerv3.R;

public class AppUpdateAlertDialog extends Dialog {

  private TextView button_reject, button_accept;
  private Context mContext = null;
  private TextView message;
  private AppUpdateAlertInterface confirmationInterface;
  private int type;

  public AppUpdateAlertDialog(Context context, AppUpdateAlertInterface confirmationInterface, int type) {

    super(context);

    // requestWindowFeature must come before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.app_updae_alert);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Back presses and taps outside do not dismiss it, so the buttons are the user's way to close
    // it.
    setCancelable(false);

    this.mContext = context;
    this.confirmationInterface = confirmationInterface;
    this.type = type;
  }

  @Override
  public void show() {

    super.show();

    // Calling show() again looks the views up again and replaces their listeners.
    findView();

    setOnClick();
  }

  private void setOnClick() {

    button_reject.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();

        if (confirmationInterface != null) {
          // The type given to the constructor is passed back unchanged.
          confirmationInterface.onAppUpdate(2, type);
        }
      }
    });

    button_accept.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();

        if (confirmationInterface != null) {
          confirmationInterface.onAppUpdate(1, type);
        }
      }
    });

  }

  private void findView() {

    message = findViewById(R.id.message);

    button_reject = findViewById(R.id.button_cancel);
    button_accept = findViewById(R.id.button_accept);
  }

  /**
   * The result is 1 for accept or 2 for reject; type echoes the constructor argument.
   */
  public interface AppUpdateAlertInterface {
    void onAppUpdate(int result, int type);
  }


}
