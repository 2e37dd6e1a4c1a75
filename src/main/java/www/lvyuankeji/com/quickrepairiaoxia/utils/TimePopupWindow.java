/*
 * Shows a date picker in a popup under a filter item and reports the chosen day as "yyyy-MM-dd".
 * showSelectList toggles, so a call while the popup is open only dismisses it. Picking a day
 * writes the date into the given TextView and dismisses the popup. The popup's dismiss listener
 * resets isClose and calls the listener's dismiss, and then the date is passed to setOnclick.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Locale;

/**
 * 筛选条的日期选择：在筛选项下方弹出日期，选中一天后关闭并回调 setOnclick("yyyy-MM-dd")。
 */
public class TimePopupWindow {
    /** 1：弹框已打开；0：已关闭 */
    public int isClose;
    private Context mContext;
    private OnListCkickListence mListener;
    private PopupWindow popupWindow;
    private boolean showShadow;

    public interface OnListCkickListence {
        void search(String code, String name);

        void setOnclick(String time);

        void dismiss();
    }

    private TimePopupWindow(Context context, OnListCkickListence listener) {
        mContext = context;
        mListener = listener;
    }

    /** 每次返回一个新弹框 */
    public static TimePopupWindow getInstance(Context context, OnListCkickListence listener) {
        return new TimePopupWindow(context, listener);
    }

    /** 弹框下方显示半透明遮罩 */
    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    /**
     * 打开日期弹框；已打开时关闭它。
     *
     * @param pickerView 含一个 DatePicker 的布局
     * @param anchor     筛选项，弹框显示在它下方
     * @param textView   显示选中的日期
     * @param type       未使用
     * @param multiple   未使用
     */
    public void showSelectList(int screenWidth, int screenHeight, View pickerView, View anchor, TextView textView,
                               String type, boolean multiple) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        DatePicker picker = DropDownMenu.findView(pickerView, DatePicker.class);
        // init keeps the picker's current date and replaces any earlier change listener, so
        // reopening the popup does not stack callbacks.
        picker.init(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), (view, year, month, day) -> {
            // DatePicker months are zero-based, so month 0 and day 5 give "-01-05", and the year
            // is padded to four digits.
            String time = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
            textView.setText(time);
            // Dismissing first runs the dismiss listener, so the listener receives dismiss()
            // before setOnclick(time).
            popupWindow.dismiss();
            mListener.setOnclick(time);
        });
        popupWindow = DropDownMenu.showBelow(mContext, pickerView, anchor, screenWidth, screenHeight, showShadow);
        popupWindow.setOnDismissListener(() -> {
            isClose = 0;
            mListener.dismiss();
        });
        isClose = 1;
    }
}
