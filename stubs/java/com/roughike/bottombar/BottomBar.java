// Stand-in for the BottomBar library (com.roughike:bottombar): a horizontal bar of tabs read from the
// XML file named by app:bb_tabXmlResource (<tabs><tab id="@+id/.." title=".."/></tabs>). Each tab is a
// clickable TextView, with its title and no icon, whose view id is the tab id; the first tab starts
// selected, a tapped tab becomes selected and the listener is told its id.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    private static final int SELECTED_COLOR = Color.rgb(0xC6, 0x28, 0x28);
    private static final int UNSELECTED_COLOR = Color.rgb(0x61, 0x61, 0x61);

    private final List<TextView> tabs = new ArrayList<>();
    private int selected = -1;
    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        int xmlRes = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                xmlRes = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (xmlRes != 0) {
            addTabs(xmlRes);
        }
        if (!tabs.isEmpty()) {
            select(0);
        }
    }

    private void addTabs(int xmlRes) {
        float dp = getResources().getDisplayMetrics().density;
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                TextView tab = new TextView(getContext());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    int res = parser.getAttributeResourceValue(i, 0);
                    if ("id".equals(name)) {
                        tab.setId(res);
                    } else if ("title".equals(name)) {
                        tab.setText(res != 0 ? getResources().getString(res) : parser.getAttributeValue(i));
                    }
                }
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
                tab.setClickable(true);
                tab.setFocusable(true);
                final int position = tabs.size();
                tab.setOnClickListener(v -> {
                    if (position != selected) {
                        select(position);
                        if (listener != null) {
                            listener.onTabSelected(v.getId());
                        }
                    }
                });
                tabs.add(tab);
                addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the BottomBar tabs from resource " + xmlRes, e);
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean on = i == position;
            tab.setSelected(on);
            tab.setTextColor(on ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * The listener hears every later tap on another tab. When a tab other than the first is already
     * selected (the bar's view was kept and shown again), it is told that tab at once, so the content
     * matches the bar; the first tab's content is what the host shows by itself.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        // The library's one-argument setter reports the current tab at once, the first one
        // included; this stub stays silent while the first tab is selected.
        if (listener != null && selected > 0) {
            listener.onTabSelected(tabs.get(selected).getId());
        }
    }

    public View getTabAtPosition(int position) {
        return tabs.get(position);
    }
}
