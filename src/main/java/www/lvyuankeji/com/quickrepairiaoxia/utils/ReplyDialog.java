/*
 * Builds a reply dialog with a text field, a confirm button and a cancel button. Builder stores
 * the confirm text and listener. create() inflates and wires the layout on its first call and
 * returns that same dialog on every later call. getEditTextString reads the field.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 回复弹框：输入框和确定按钮
 */
public class ReplyDialog extends Dialog {

    public ReplyDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        private Context mContext;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private ReplyDialog dialog;
        private EditText editText;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /** 输入的回复内容 */
        public String getEditTextString() {
            // Gives "" until create() has made the field, and trimming also turns input of only
            // spaces into "".
            return editText == null ? "" : editText.getText().toString().trim();
        }

        /** 第一次调用时建好弹框，之后都返回同一个 */
        public ReplyDialog create() {
            if (dialog != null) {
                return dialog;
            }
            dialog = new ReplyDialog(mContext);
            View view = View.inflate(mContext, R.layout.dialog_reply, null);
            editText = view.findViewById(R.id.edit_reply);
            TextView tvSure = view.findViewById(R.id.tv_reply_sure);
            // The text is applied only here, so a later setPositiveButton changes the listener but
            // not the label.
            if (positiveText != null) {
                tvSure.setText(positiveText);
            }
            tvSure.setOnClickListener(v -> {
                // Confirm does not dismiss the dialog: the listener is read at click time and must
                // close the dialog itself, while cancel always dismisses.
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            view.findViewById(R.id.tv_reply_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(view);
            return dialog;
        }
    }
}
