// Stand-in for QMUI's QMUIDialogBuilder: builds a QMUIDialog of a title, the subclass's content and one
// button per action (a click calls the action's listener with the dialog and the action's index).
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
    protected final Context context;
    private String title;
    private final List<QMUIDialogAction> actions = new ArrayList<>();
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public QMUIDialogBuilder(Context context) {
        this.context = context;
    }

    public T setTitle(String title) {
        this.title = title;
        return (T) this;
    }

    public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
        actions.add(new QMUIDialogAction(text, listener));
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }

    /** The dialog's own content, placed between the title and the actions; parent is its container. */
    protected abstract View onCreateContent(QMUIDialog dialog, ViewGroup parent);

    public QMUIDialog create() {
        // Passes theme 0, so the Dialog takes the context's default dialog theme, unlike QMUI,
        // whose create() applies its own dialog style.
        return create(0);
    }

    public QMUIDialog create(int themeRes) {
        QMUIDialog dialog = new QMUIDialog(context, themeRes);
        Context c = dialog.getContext();
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(c);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(0, 0, 0, pad / 2);
            root.addView(titleView);
        }
        View content = onCreateContent(dialog, root);
        if (content != null) root.addView(content);
        if (!actions.isEmpty()) {
            LinearLayout bar = new LinearLayout(c);
            bar.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) {
                QMUIDialogAction action = actions.get(i);
                Button button = new Button(c);
                button.setText(action.text);
                int index = i;
                button.setOnClickListener(v -> {
                    if (action.listener != null) action.listener.onClick(dialog, index);
                });
                bar.addView(button);
            }
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public QMUIDialog show() {
        QMUIDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
