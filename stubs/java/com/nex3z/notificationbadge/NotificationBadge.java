// Stand-in for the NotificationBadge library (com.nex3z:notification-badge): a round red badge that
// shows a count in white. setNumber shows the number (hidden at 0), clear empties and hides it; with
// animate, a shown badge pops briefly.
package com.nex3z.notificationbadge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NotificationBadge extends TextView {

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        setBackground(circle);
        setTextColor(Color.WHITE);
        setTypeface(null, Typeface.BOLD);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (22 * dp));
        setMinHeight((int) (22 * dp));
        setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        setVisibility(View.INVISIBLE);
    }

    public void setNumber(int number, boolean animate) {
        if (number == 0) {
            clear(animate);
            return;
        }
        setText(String.valueOf(number));
        setVisibility(View.VISIBLE);
        if (animate) {
            setScaleX(1.3f);
            setScaleY(1.3f);
            animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }

    /**
     * This stub ignores animate and hides at once, while the library's clear plays a hide
     * animation when animate is true.
     */
    public void clear(boolean animate) {
        setText("");
        setVisibility(View.INVISIBLE);
    }
}
