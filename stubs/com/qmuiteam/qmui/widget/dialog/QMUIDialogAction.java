// Stand-in for QMUI's QMUIDialogAction: one button of a dialog, with its listener.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    final CharSequence text;
    final ActionListener listener;

    public QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
