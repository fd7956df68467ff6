// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which is not served here.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Linked option wheels: the items of the second wheel depend on the first wheel's choice.
 * Submitting reports the chosen indexes to the options listener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        wheelContainer.removeAllViews();
        wheel1 = addWheel();
        setWheelItems(wheel1, texts(options1Items), mPickerOptions.cyclic);
        wheel2 = null;
        if (options2Items != null) {
            wheel2 = addWheel();
            updateWheel2();
            wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> updateWheel2());
        }
    }

    private void updateWheel2() {
        int i = wheel1.getValue();
        List<T> items = options2Items != null && i < options2Items.size() ? options2Items.get(i) : null;
        setWheelItems(wheel2, texts(items), mPickerOptions.cyclic);
    }

    private String[] texts(List<T> items) {
        if (items == null) return new String[0];
        String[] ret = new String[items.size()];
        for (int i = 0; i < ret.length; i++) ret[i] = String.valueOf(items.get(i));
        return ret;
    }

    @Override
    protected void onSubmit(View v) {
        if (mPickerOptions.optionsSelectListener == null || wheel1 == null
                || options1Items == null || options1Items.isEmpty()) return;
        int o1 = wheel1.getValue();
        int o2 = wheel2 == null ? 0 : wheel2.getValue();
        // The third index is always 0 here, since this stub offers only two linked wheels. The
        // library's setPicker also accepts a third level of options and reports its chosen index.
        mPickerOptions.optionsSelectListener.onOptionsSelect(o1, o2, 0, v);
    }
}
