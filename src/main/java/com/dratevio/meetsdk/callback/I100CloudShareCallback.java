/*
 * One-method callback delivering an error code, message and typed result together.
 */
package com.dratevio.meetsdk.callback;

public interface I100CloudShareCallback<T> {

    void callback(int errCode, String msg, T data);
}
