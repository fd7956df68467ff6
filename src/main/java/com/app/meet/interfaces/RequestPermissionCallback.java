/*
 * Adds one action for opening the settings page, plus onCancel.
 */
package com.app.meet.interfaces;

public interface RequestPermissionCallback extends DialogViewCommonCallback {
    void jump2SettingPage();
}
