/*
 * Interface that declares no methods.
 */
package com.dratevio.meetsdk;

public interface CustomMeetingControlCallback {
}
