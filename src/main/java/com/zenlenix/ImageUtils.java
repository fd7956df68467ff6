package com.zenlenix;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * Scales the bitmap so that its longer side is size pixels, keeping its aspect ratio. A null
     * bitmap gives null.
     */
    public static Bitmap resizeBitmap(Bitmap bmp, int size) {
        if (bmp == null || size <= 0) return bmp;
        int w = bmp.getWidth(), h = bmp.getHeight();
        if (w <= 0 || h <= 0) return bmp;
        float scale = (float) size / Math.max(w, h);
        int nw = Math.max(1, Math.round(w * scale));
        int nh = Math.max(1, Math.round(h * scale));
        if (nw == w && nh == h) return bmp;
        return Bitmap.createScaledBitmap(bmp, nw, nh, true);
    }
}
