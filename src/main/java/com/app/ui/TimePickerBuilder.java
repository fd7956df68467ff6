/*
 * A fluent wrapper that fills one PickerOptions of the time type and passes it to TimePickerView
 * in build(). Each setter writes one option field and returns the builder, so setters can be
 * chained in any order. Settings made after build() still go into the same options object.
 */
package com.app.ui;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * Builds the date / time picker of the meeting form (a picker library TimePickerView).
 */
public class TimePickerBuilder {

    private final PickerOptions mPickerOptions;

    /**
     * The context and the selection listener are the only values taken up front. The listener is
     * the one the picker reports the chosen time to.
     */
    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        mPickerOptions.context = context;
        mPickerOptions.timeSelectListener = listener;
    }

    /** whether the wheels wrap around */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        mPickerOptions.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        mPickerOptions.textContentCancel = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        mPickerOptions.textContentConfirm = text;
        return this;
    }

    /** which wheels show: year, month, day, hours, minutes, seconds */
    public TimePickerBuilder setType(boolean[] type) {
        // The array is stored as given, without a copy.
        mPickerOptions.type = type;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        mPickerOptions.cancelable = cancelable;
        return this;
    }

    public TimePickerView build() {
        // Calling build() again makes a new picker over the same PickerOptions instance, not over
        // a snapshot of it.
        return new TimePickerView(mPickerOptions);
    }
}
