// Stand-in for bigkoo PickerView's OnTimeSelectListener (called on confirm with the picked date).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
