package com.dratevio.meetsdk.ih.interfaces;

/**
 * The host forwards its Activity's onRequestPermissionsResult here (request codes 10000 mic,
 * 10001 camera, 10002 Bluetooth).
 */
public interface IPermissionCallback {
    void onPermissionRequestResult(int requestCode, String[] permissions, int[] grantResults);
}
