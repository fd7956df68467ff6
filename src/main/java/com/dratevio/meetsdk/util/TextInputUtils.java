/*
 * Input format checks: an email only needs an "@", and cell phone checks always fail.
 */
package com.dratevio.meetsdk.util;

public class TextInputUtils {
    public static boolean isCellPhoneFormat(String input) {
        return false;
    }

    public static boolean isEmailFormat(String input) {
        return input.contains("@");
    }
}
