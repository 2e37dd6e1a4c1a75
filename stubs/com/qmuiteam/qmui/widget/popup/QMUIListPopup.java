// Stand-in for QMUI's QMUIListPopup: a popup list next to an anchor view (above it for DIRECTION_TOP, else below).
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class QMUIListPopup {
    public static final int DIRECTION_TOP = 0;

    private final Context context;
    private final BaseAdapter adapter;
    private int direction;
    private int width, maxHeight;
    private ListView listView;
    private PopupWindow popup;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        this.context = context;
        this.direction = direction;
        this.adapter = adapter;
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        this.width = width;
        this.maxHeight = maxHeight;
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        popup = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    /** Any animation style other than 0 uses the platform's dialog animation. */
    public void setAnimStyle(int animStyle) {
        popup.setAnimationStyle(animStyle == 0 ? 0 : android.R.style.Animation_Dialog);
    }

    public void setPreferredDirection(int direction) {
        this.direction = direction;
    }

    public void show(View anchor) {
        listView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        int height = listView.getMeasuredHeight();
        popup.setHeight(height);
        // Keeps the preferred side even when there is no room for the list there, and draws only a
        // plain white box. QMUI's popup moves to the other side when the preferred one lacks
        // space, and it draws an arrow toward the anchor.
        if (direction == DIRECTION_TOP) {
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() - height);
        } else {
            popup.showAsDropDown(anchor);
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) popup.dismiss();
    }
}
