// Stand-in for QMUI's QMUIDialog and the builders the app uses: message, custom layout and menu dialogs.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            if (message == null) return null;
            TextView view = new TextView(dialog.getContext());
            view.setText(message);
            view.setTextSize(15);
            return view;
        }
    }

    /** Content inflated from a layout; its views are found with QMUIDialog.findViewById after create(). */
    public static class CustomDialogBuilder extends QMUIDialogBuilder<CustomDialogBuilder> {
        private int layoutId;

        public CustomDialogBuilder(Context context) {
            super(context);
        }

        public CustomDialogBuilder setLayout(int layoutResId) {
            this.layoutId = layoutResId;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            return layoutId == 0 ? null : LayoutInflater.from(dialog.getContext()).inflate(layoutId, parent, false);
        }
    }

    /** A list of items; tapping one calls the listener with (dialog, item index). */
    public static class MenuDialogBuilder extends QMUIDialogBuilder<MenuDialogBuilder> {
        private CharSequence[] items = new CharSequence[0];
        private DialogInterface.OnClickListener listener;

        public MenuDialogBuilder(Context context) {
            super(context);
        }

        public MenuDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            // Items are plain TextViews with a fixed 15sp text size and 12dp vertical padding, not
            // the themed menu item views that QMUI builds.
            Context c = dialog.getContext();
            int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
            LinearLayout list = new LinearLayout(c);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < items.length; i++) {
                TextView item = new TextView(c);
                item.setText(items[i]);
                item.setTextSize(15);
                item.setPadding(0, pad, 0, pad);
                int which = i;
                item.setOnClickListener(v -> {
                    if (listener != null) listener.onClick(dialog, which);
                });
                list.addView(item);
            }
            ScrollView scroll = new ScrollView(c);
            scroll.addView(list);
            return scroll;
        }
    }
}
