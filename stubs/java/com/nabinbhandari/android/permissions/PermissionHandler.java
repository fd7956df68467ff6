// Stand-in for com.nabinbhandari.android.permissions (the Permissions library, not served here):
// the result handler of a permission check.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    /**
     * Called with the permissions the host has not granted.
     */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
