// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which is not served here.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Date and time wheels (year, month, day, hours, minutes, seconds; those of PickerOptions.type).
 * Starts at PickerOptions.date or now. Submitting reports the chosen time; fields without a wheel
 * keep the start values, except seconds, which are 0 without their wheel.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Wheels are platform NumberPickers, one for each column that PickerOptions.type turns on and
     * null for the rest. The library draws its own WheelView widgets instead.
     */
    private final NumberPicker[] wheels = new NumberPicker[6];
    private static final int Y = 0, MO = 1, D = 2, H = 3, MI = 4, S = 5;
    private final Calendar start;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        boolean[] type = options.type;
        for (int i = 0; i < 6; i++) {
            if (type != null && i < type.length && type[i]) {
                wheels[i] = addWheel();
            }
        }
        range(Y, options.startYear, options.endYear, start.get(Calendar.YEAR));
        range(MO, 1, 12, start.get(Calendar.MONTH) + 1);
        range(D, 1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
        range(H, 0, 23, start.get(Calendar.HOUR_OF_DAY));
        range(MI, 0, 59, start.get(Calendar.MINUTE));
        range(S, 0, 59, start.get(Calendar.SECOND));
        NumberPicker.OnValueChangeListener days = (p, o, n) -> updateDays();
        if (wheels[Y] != null) wheels[Y].setOnValueChangedListener(days);
        if (wheels[MO] != null) wheels[MO].setOnValueChangedListener(days);
    }

    private void range(int idx, int min, int max, int value) {
        NumberPicker w = wheels[idx];
        if (w == null) return;
        w.setMinValue(min);
        w.setMaxValue(max);
        w.setValue(Math.max(min, Math.min(max, value)));
        w.setWrapSelectorWheel(mPickerOptions.cyclic);
    }

    private Calendar chosen() {
        Calendar c = (Calendar) start.clone();
        c.set(Calendar.MILLISECOND, 0);
        if (wheels[S] == null) c.set(Calendar.SECOND, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[Y] != null) c.set(Calendar.YEAR, wheels[Y].getValue());
        if (wheels[MO] != null) c.set(Calendar.MONTH, wheels[MO].getValue() - 1);
        int day = wheels[D] != null ? wheels[D].getValue() : start.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (wheels[H] != null) c.set(Calendar.HOUR_OF_DAY, wheels[H].getValue());
        if (wheels[MI] != null) c.set(Calendar.MINUTE, wheels[MI].getValue());
        if (wheels[S] != null) c.set(Calendar.SECOND, wheels[S].getValue());
        return c;
    }

    private void updateDays() {
        NumberPicker w = wheels[D];
        if (w == null) return;
        Calendar c = chosen();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int v = Math.min(w.getValue(), max);
        w.setMaxValue(max);
        w.setValue(v);
    }

    @Override
    protected void onSubmit(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(chosen().getTime(), v);
        }
    }
}
