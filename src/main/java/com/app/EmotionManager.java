/*
 * Loads a fixed set of emoticon bitmaps when the class is first used and turns emoticon names into
 * image spans. getImage wraps one known name in brackets and covers it with its image.
 * getEmotionText scans text for bracketed names and places images over the known ones, leaving
 * everything else as plain text.
 */
package com.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zenlenix.ImageUtils;
import com.zenlenix.Utils;
import com.dratevio.meeting.R;

import java.util.Map;
import java.util.TreeMap;

public class EmotionManager {
    public final static char EMO_PREFIX = '[';
    public final static char EMO_POSTFIX = ']';
    public final static Map<String, Bitmap> face_id = new TreeMap<String, Bitmap>();

    static { // static initialization
        String[] face_names = new String[]{"大笑", "防疫", "强", "鼓掌", "难过", "玫瑰", "微笑", "爱心", "疑问", "握手"};
        int[] face_ids = new int[]{R.drawable.em_daxiao, R.drawable.em_daikouzhao, R.drawable.em_dianzhan, R.drawable.em_guzhang,
                R.drawable.em_languo, R.drawable.em_songhua, R.drawable.em_weixiao, R.drawable.em_xin,
                R.drawable.em_yiwen, R.drawable.em_woshou};
        // The two arrays are parallel: names and drawables must stay the same length and in the
        // same order.
        for (int i = 0; i < face_names.length; ++i) {
            Bitmap bmp = BitmapFactory.decodeResource(TheApp.sInst.getResources(), face_ids[i]);
            // Each decoded bitmap goes through resizeBitmap with a 50 dp size before it is stored.
            bmp = ImageUtils.resizeBitmap(bmp, Utils.dip2px(50));

            face_id.put(face_names[i], bmp);
        }
    }


    private static Bitmap getBmp(String id) {
        return face_id.get(id);
    }


    public static SpannableStringBuilder getImage(String id) {
        Bitmap b = face_id.get(id);
        // Unknown names come back as plain text without brackets.
        if (b == null)
            return new SpannableStringBuilder(id);

        ImageSpan im = new ImageSpan(b);
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("%c%s%c", EMO_PREFIX, id, EMO_POSTFIX));
        ssb.setSpan(im, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder getEmotionText(String word) {
        if (word == null)
            return null;
        SpannableStringBuilder result = new SpannableStringBuilder(word);

        int fromIndex = 0;
        while (true) {
            int start_p = word.indexOf(EMO_PREFIX, fromIndex);
            if (start_p < 0)
                break;
            int end_p = word.indexOf(EMO_POSTFIX, start_p + 1);
            // An unclosed '[' is skipped by one character, so "a[b" ends the loop with no span.
            if (end_p < 0) {
                fromIndex = start_p + 1;
                continue;
            }
            // Scanning resumes after the ']', and unknown names such as "[x]" stay plain text.
            fromIndex = end_p + 1;

            String s = word.substring(start_p + 1, end_p);
            Bitmap b = EmotionManager.getBmp(s);
            if (b == null)
                continue;

            ImageSpan imageSpan = new ImageSpan(b);
            // Example: in "[微笑]ok" the span covers 0 to 4, brackets included, so the image covers
            // the whole token.
            result.setSpan(imageSpan, start_p, end_p + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }
}
