/*
 * Fluent builder: each setter stores a value and returns this. build() inflates the layout, hides
 * every text whose value was never set, fills the optional spinner, wires both buttons and sizes
 * the window to 80% of screen width. Each build() makes a new Dialog from the current values,
 * which the caller must show.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 通用提示框：标题、内容、可选的下拉选择和提示语，取消/确定按钮。
 * 没有设置的部分不显示；点按钮先回调再关闭。
 */
public class DialogBuilder {
    private Context mContext;
    private String title, message, tip, cancelText, sureText;
    private String[] spinnerItems;
    private boolean showSpinner;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private View.OnClickListener cancelListener, sureListener;

    public DialogBuilder(Context context) {
        mContext = context;
    }

    public DialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder message(String message) {
        this.message = message;
        return this;
    }

    /**
     * Items alone do nothing; the spinner appears only when show is true and items is non-null.
     */
    public DialogBuilder showSpinner(String[] items, boolean show) {
        this.spinnerItems = items;
        this.showSpinner = show;
        return this;
    }

    public DialogBuilder Tip(String tip) {
        this.tip = tip;
        return this;
    }

    public DialogBuilder cancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogBuilder sureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public DialogBuilder onItemSelected(AdapterView.OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
        return this;
    }

    /**
     * May stay null; the button still closes the dialog.
     */
    public DialogBuilder setCancelOnClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public DialogBuilder setSureOnClickListener(View.OnClickListener listener) {
        this.sureListener = listener;
        return this;
    }

    public Dialog build() {
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_builder, null);
        setText((TextView) view.findViewById(R.id.tv_dialog_title), title);
        setText((TextView) view.findViewById(R.id.tv_dialog_message), message);
        setText((TextView) view.findViewById(R.id.tv_dialog_tip), tip);
        Spinner spinner = view.findViewById(R.id.sp_dialog);
        if (showSpinner && spinnerItems != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, spinnerItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // A null listener leaves the spinner with no selection callback.
            spinner.setOnItemSelectedListener(itemSelectedListener);
        } else {
            spinner.setVisibility(View.GONE);
        }
        TextView tvCancel = view.findViewById(R.id.tv_dialog_cancel);
        TextView tvSure = view.findViewById(R.id.tv_dialog_sure);
        setText(tvCancel, cancelText);
        setText(tvSure, sureText);
        // The divider between buttons shows only when both labels are set; a null label also hides
        // its own button through setText.
        if (cancelText == null || sureText == null) {
            view.findViewById(R.id.v_dialog_divider).setVisibility(View.GONE);
        }
        // The listener runs before dismiss, so it can still read the spinner while the dialog is
        // open.
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dialog.dismiss();
        });
        tvSure.setOnClickListener(v -> {
            if (sureListener != null) {
                sureListener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // For a screen 1080 px wide the dialog is 864 px wide.
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Null hides the view. An empty string keeps it visible with no text.
     */
    private static void setText(TextView textView, String text) {
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }
}
