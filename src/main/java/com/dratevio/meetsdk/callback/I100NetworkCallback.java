/*
 * Reports a network test result tied to the tested URL, untyped.
 */
package com.dratevio.meetsdk.callback;

public interface I100NetworkCallback {

    void onTestResult(String url, Object object);
}
