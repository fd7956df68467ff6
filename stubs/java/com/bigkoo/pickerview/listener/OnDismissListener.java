// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which is not served here.
package com.bigkoo.pickerview.listener;

/** Called when a picker closes; o is the picker. */
public interface OnDismissListener {
    void onDismiss(Object o);
}
