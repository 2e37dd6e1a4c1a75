// Stand-in for bigkoo PickerView's PickerOptions: what a builder collected for its picker view.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date, startDate, endDate;
    /**
     * A null label shows nothing here; the library falls back to its own year, month and day
     * words.
     */
    public String[] labels = new String[6];
    public String titleText = "", cancelText = "取消", submitText = "确定";
    public int titleColor = Color.BLACK, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5, bgColor = Color.WHITE, outerColor = 0x60000000;
    public int titleSize = 18, contentTextSize = 18;
    public boolean cyclic, isDialog, outSideCancelable = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
