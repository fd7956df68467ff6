/*
 * Estimates a device's unfolded and folded screen sizes in pixels. Both methods start from the
 * ScreenUtils width and height. On API 23 and up they replace these with the physical mode size of
 * the first display. On API 31 and up they then scan every display that reports product info and
 * keep the one with the largest area (open) or the smallest area (close).
 */
package com.melrarix.liteav.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

public class FoldScreenUtil {

    /**
     * 获取折叠屏展开尺寸
     *
     * @return
     */
    public static ScreenSize getOpenSize(Context context) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = manager.getDisplays();
        //此处是没有折叠屏情况，即异形屏
        int width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        int height = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
        // On every API 23+ device whose first display has a mode, that display's physical size
        // overrides the ScreenUtils values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (displays[0].getMode() != null) {
                width = displays[0].getMode().getPhysicalWidth();
                height = displays[0].getMode().getPhysicalHeight();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //展开尺寸，取面积最大的屏幕
            for (Display display : displays) {
                // Displays without device product info are skipped, so they never affect the
                // chosen size.
                if (display.getDeviceProductInfo() != null) {
                    // Only a strictly greater area wins, so ties keep the earlier size. For
                    // example, a 1080x2400 start (2,592,000) is replaced by a 2200x2480 display
                    // (5,456,000).
                    if (display.getMode().getPhysicalWidth() * display.getMode().getPhysicalHeight() > height * width) {
                        width = display.getMode().getPhysicalWidth();
                        height = display.getMode().getPhysicalHeight();
                    }
                }
            }
        }

        return new ScreenSize(width, height);
    }

    public static ScreenSize getCloseSize(Context context) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = manager.getDisplays();
        //此处是没有折叠屏情况，即异形屏
        int width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        int height = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (displays[0].getMode() != null) {
                width = displays[0].getMode().getPhysicalWidth();
                height = displays[0].getMode().getPhysicalHeight();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //关闭尺寸，取面积最小的屏幕
            for (Display display : displays) {
                if (display.getDeviceProductInfo() != null) {
                    // Mirrors getOpenSize with the comparison flipped, so the smallest-area
                    // display is kept.
                    if (display.getMode().getPhysicalWidth() * display.getMode().getPhysicalHeight() < height * width) {
                        width = display.getMode().getPhysicalWidth();
                        height = display.getMode().getPhysicalHeight();
                    }
                }
            }
        }
        return new ScreenSize(width, height);
    }

    /**
     * Plain mutable holder for a width and height pair in pixels.
     */
    public static class ScreenSize {
        public ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int width;
        public int height;
    }
}
