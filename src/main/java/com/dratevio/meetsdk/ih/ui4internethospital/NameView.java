package com.dratevio.meetsdk.ih.ui4internethospital;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.blankj.utilcode.util.SizeUtils;
import com.dratevio.meetsdk.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class NameView extends CircleImageView {
    /**
     * Reused by onDraw to receive the text bounds, so each frame measures into the same Rect.
     */
    final Rect rect = new Rect();
    /**
     * Palette indexed by a character code modulo its length of 4. Character codes are never
     * negative, so every index setMember computes is in range.
     */
    public static final int[] bg_colors = {
            0xFF1AB370,
            0xFFFF8200,
            0xFF319DF4,
            0xFF6F76D7
    };
    final Paint paint = new Paint();

    public int getBGColor() {
        return bg_color;
    }

    /**
     * Only recolours the disc, and the disc shows only while draw_name is non-null. The next
     * setMember call that has a name overwrites this value.
     */
    public void setBGColor(int bg_color) {
        this.bg_color = bg_color;
        invalidate();
    }

    private int bg_color; // 头像背景色

    //稍微改一下尺寸
    public void setTextSize(float sp) {
        paint.setTextSize(sp);
    }
    String draw_name;

    /**
     * One Paint draws both the disc and the glyph, so FILL style and anti-aliasing apply to both.
     * The text size starts at 24sp converted to pixels.
     */
    public NameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);//抗锯齿;
        paint.setTextSize(SizeUtils.sp2px(24));
        paint.setAlpha(255);
        paint.setStrokeWidth(2);
        new Random();
    }

    /**
     * Three cases. A non-empty avatarUrl clears draw_name, so onDraw shows whatever image is
     * already set; this method does not load the URL. An empty URL and an empty name show the
     * default head resource. An empty URL with a name switches to the text disc.
     */
    public void setMember(String displayName, String avatarUrl, String cameraId) {
        if (TextUtils.isEmpty(avatarUrl)) {
            if (TextUtils.isEmpty(displayName)) {
                super.setImageResource(R.mipmap.meeting_head);
                this.draw_name = null;
            } else {
                // codePointCount(0, 1) is 1 for any non-empty name, so idx is the length of the
                // first code point. That is 1 for a BMP character such as "张" in "张三", and 2 for a
                // surrogate pair, which keeps the pair together.
                int idx = displayName.offsetByCodePoints(0, displayName.codePointCount(0, 1));
                String draw_name = displayName.substring(0, idx);
                int bg_color;
                try {
                    //用 ID 最后一位来作为颜色
                    int logic_id = Integer.valueOf(cameraId.charAt(cameraId.length() - 1));
                    bg_color = bg_colors[logic_id % bg_colors.length];
                } catch (Exception exce) {
                    // Reached when cameraId is null or empty and charAt throws. For example, a
                    // name starting with 'A' (65) gives 65 % 4 = 1, so bg_colors[1] is used.
                    bg_color = bg_colors[displayName.charAt(0) % bg_colors.length];
                }
                this.bg_color = bg_color;
                this.draw_name = draw_name;
            }
        } else {
            this.draw_name = null;
        }
        // postInvalidate queues the redraw through the view's handler, so this method can also be
        // called off the UI thread.
        postInvalidate();
    }

    /**
     * Returns true if the code point lies in any of the inclusive ranges below. For example
     * 0x1F600 falls inside 0x1F100–0x1F64F, and 0x41 matches no range.
     */
    public static boolean isEmojiCharacter(int codePoint) {
        return (codePoint >= 0x80 && codePoint <= 0x2AF) || (codePoint >= 0x300 && codePoint <= 0x3FF)
                || (codePoint >= 0x600 && codePoint <= 0x6FF) || (codePoint >= 0xC00 && codePoint <= 0xC7F)
                || (codePoint >= 0x1DC0 && codePoint <= 0x1DFF) || (codePoint >= 0x1E00 && codePoint <= 0x1EFF)
                || (codePoint >= 0x2000 && codePoint <= 0x209F) || (codePoint >= 0x20D0 && codePoint <= 0x214F)
                || (codePoint >= 0x2190 && codePoint <= 0x23FF) || (codePoint >= 0x2460 && codePoint <= 0x25FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27EF) || (codePoint >= 0x2900 && codePoint <= 0x29FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) || (codePoint >= 0x2C60 && codePoint <= 0x2C7F)
                || (codePoint >= 0x2E00 && codePoint <= 0x2E7F) || (codePoint >= 0xA490 && codePoint <= 0xA4CF)
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF) || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || (codePoint >= 0xFE30 && codePoint <= 0xFE4F) || (codePoint >= 0x1F000 && codePoint <= 0x1F02F)
                || (codePoint >= 0x1F0A0 && codePoint <= 0x1F0FF) || (codePoint >= 0x1F100 && codePoint <= 0x1F64F)
                || (codePoint >= 0x1F680 && codePoint <= 0x1F6FF) || (codePoint >= 0x1F910 && codePoint <= 0x1F96B)
                || (codePoint >= 0x1F980 && codePoint <= 0x1F9E0);
    }

    // 将字符串转为Unicode
    public static String utf8ToUnicode(String inStr) {
        char[] myBuffer = inStr.toCharArray();
        StringBuffer sb = new StringBuffer();
        // Walks UTF-16 units, not code points, so a surrogate pair produces two separate escapes.
        for (int i = 0; i < inStr.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(myBuffer[i]);
            if (ub == Character.UnicodeBlock.BASIC_LATIN) {
                sb.append(myBuffer[i]);
            } else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                // Shifts a fullwidth form down by 0xFEE0. For example 'Ａ' U+FF21 (65313) minus
                // 65248 gives 65, which is 'A'.
                sb.append((char) (myBuffer[i] - 65248));
            } else {
                String str = "\\u" + Integer.toHexString(myBuffer[i] | 0x10000).substring(1);
                sb.append(str.toLowerCase());
            }
        }
        return sb.toString();
    }

    //Java中将String按照字符转换成\\u形式的Unicode
    public static String stringToUnicode(String str) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String s = Integer.toHexString(c | 0x10000).substring(1);
            unicode.append("\\u" + s);
        }
        return unicode.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int vw = getWidth();
        int vh = getHeight();
        // Before the first layout the size is 0, and there is nothing to draw into.
        if (vw <= 0 || vh <= 0) return;
        if (draw_name != null) {
            // The disc's diameter is the shorter side, centred in the view. For example a 100×80
            // view gets radius 40 at (50, 40).
            int min = Math.min(vw, vh);
            paint.setColor(bg_color);
            final int cx = vw / 2, cy = vh / 2;
            canvas.drawCircle(cx, cy, min / 2, paint); //画出圆形背景

            if (!TextUtils.isEmpty(draw_name)) {
                paint.setColor(Color.WHITE);
                // Text bounds centre the glyph. The baseline is placed half the glyph height below
                // the centre, so the ink sits roughly in the middle of the disc.
                paint.getTextBounds(draw_name, 0, draw_name.length(), rect);

                // 文字居中，略向左偏移 1dp
                canvas.drawText(draw_name, cx - rect.width() / 2 - SizeUtils.dp2px(1), cy + rect.height() / 2, paint);
            }
        } else {
            // In image mode CircleImageView draws the current drawable, either the default head or
            // one set elsewhere.
            super.onDraw(canvas);
        }
    }
}
