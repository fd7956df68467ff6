/*
 * Marks the start or the end of a network test, with no values.
 */
package com.dratevio.meetsdk.beans;

public enum C100RTCNetWorkTestAction {
    TEST_START,
    TEST_END
}
