// Stand-in for bigkoo PickerView's TimePickerView: one wheel (NumberPicker) per shown field of
// year, month, day, hour, minute, second; confirm calls OnTimeSelectListener with the date.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start, end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : at(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? options.endDate : at(2100, 11, 31, 23, 59, 59);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        // Only the year wheel is bounded by the range. Month, day, hour, minute and second always
        // offer their full spans, and a pick outside the range is clamped only on confirm.
        // PickerView also narrows those wheels in the first and last year of the range.
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {end.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        LinearLayout row = new LinearLayout(options.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setWrapSelectorWheel(options.cyclic);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> fitDays());
            wheels[i] = wheel;
            if (options.type[i]) {
                row.addView(wheel);
                if (options.labels[i] != null) row.addView(label(options.labels[i]));
            }
        }
        fitDays();
        initDialog(row);
    }

    private static Calendar at(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    private void fitDays() {
        wheels[2].setMaxValue(at(wheels[0].getValue(), wheels[1].getValue() - 1, 1, 0, 0, 0).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Hidden fields keep the initial date's value; the result is kept inside the range. */
    @Override
    protected void returnData(View clicked) {
        Calendar c = at(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        if (c.before(start)) c = start;
        if (c.after(end)) c = end;
        options.timeSelectListener.onTimeSelect(c.getTime(), clicked);
    }
}
