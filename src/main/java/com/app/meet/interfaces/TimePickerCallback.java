/*
 * Declares nothing of its own; only the inherited onCancel is available.
 */
package com.app.meet.interfaces;

public interface TimePickerCallback extends DialogViewCommonCallback {
}
