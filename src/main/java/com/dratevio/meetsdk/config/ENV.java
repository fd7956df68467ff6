/*
 * Holds one public, mutable static flag marking the online environment, false by default.
 */
package com.dratevio.meetsdk.config;

public class ENV {
    public  static boolean isOnlineEnv = false;
}
