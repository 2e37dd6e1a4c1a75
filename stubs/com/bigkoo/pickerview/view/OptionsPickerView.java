// Stand-in for bigkoo PickerView's OptionsPickerView: up to three linked wheels (NumberPickers);
// confirm calls OnOptionsSelectListener with the picked index of each level (0 for an absent level).
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        LinearLayout row = new LinearLayout(options.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(options.cyclic);
            wheel.setVisibility(View.GONE);
            int next = i + 1;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> fill(next));
            wheels[i] = wheel;
            row.addView(wheel);
        }
        initDialog(row);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        fill(0);
    }

    private List<?> items(int level) {
        if (level == 0) return options1;
        if (wheels[level - 1].getVisibility() != View.VISIBLE) return null;
        int i = wheels[0].getValue();
        if (level == 1) return options2 == null || i >= options2.size() ? null : options2.get(i);
        int j = wheels[1].getValue();
        return options3 == null || i >= options3.size() || j >= options3.get(i).size() ? null : options3.get(i).get(j);
    }

    /** Refills the wheels from the given level down, each starting at its first item. */
    private void fill(int level) {
        for (int k = level; k < 3; k++) {
            List<?> items = items(k);
            NumberPicker wheel = wheels[k];
            if (items == null || items.isEmpty()) {
                wheel.setVisibility(View.GONE);
                continue;
            }
            String[] names = new String[items.size()];
            // Wheel text comes only from String.valueOf; PickerView shows getPickerViewText() for
            // items that implement its IPickerViewData and falls back to toString only for other
            // items.
            for (int n = 0; n < names.length; n++) names[n] = String.valueOf(items.get(n));
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setValue(0);
            wheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void returnData(View clicked) {
        int[] picked = new int[3];
        for (int k = 0; k < 3; k++) picked[k] = wheels[k].getVisibility() == View.VISIBLE ? wheels[k].getValue() : 0;
        options.optionsSelectListener.onOptionsSelect(picked[0], picked[1], picked[2], clicked);
    }
}
