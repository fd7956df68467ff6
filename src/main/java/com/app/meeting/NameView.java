/*
 * Circular avatar that shows either a remote image or, when no image URL is given, a colored disc
 * with the first character of the member's name. setMember picks the mode by setting draw_name. A
 * null value hands drawing to the image superclass, which is fed by Picasso or a default drawable.
 * A non-null value makes onDraw paint the disc and letter with the shared paint, using a palette
 * color chosen from the last char of the id. The static string helpers and the emoji range check
 * are separate utilities that the drawing path does not use.
 */
package com.app.meeting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenlenix.Utils;
import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;
import com.squareup.picasso.Picasso;
import com.dratevio.meeting.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class NameView extends CircleImageView {

    /**
     * The palette is indexed by a char code modulo its length of 4.
     */
    public static final int[] bg_colors=new int[]{0xFF1AB370,0xFFFF8200,0xFF319DF4,0xFF6F76D7};

    private int bg_color;

    public int getBGColor() {
        return bg_color;
    }

    public void setBGColor(int bg_color) {
        this.bg_color = bg_color;
        invalidate();
    }

    public void setTextSize(float size){
        // Takes effect on the next redraw; this method does not invalidate.
        paint.setTextSize(size);
    }

    public NameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Field initializers run right after super returns, so paint already exists here.
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint.setTextSize(DisplayUtil.sp2px(getContext(),24));
        paint.setAlpha(255);
        paint.setStrokeWidth(2f);

        new Random();
    }

    /**
     * When null, the superclass draws the image; when non-null, onDraw paints the disc and letter.
     */
    String draw_name;
    public void setMember(String name,String head_url,String id){

        if(TextUtils.isEmpty(head_url)){
            if(TextUtils.isEmpty(name)){
                draw_name = null;
                setImageResource(R.drawable.meeting_head);
            }else{
                // For any non-empty name, codePointCount over the first char unit is 1, and
                // offsetByCodePoints then gives 1 or 2. So head_name is the first whole code
                // point: "Anna" yields "A", and a name starting with a surrogate pair keeps both
                // chars.
                int len=name.codePointCount(0,1);
                int index=name.offsetByCodePoints(0, len);
                String head_name=name.substring(0,index);
                int bg_color_=0;
                try {
                    // A null or empty id throws here, and the catch uses the name's first char
                    // instead. Example: id "u7" ends in '7' (55), and 55 % 4 = 3 selects the
                    // fourth color; in the fallback, name "Bo" gives 'B' (66) % 4 = 2.
                    int last_char=(int)id.charAt(id.length()-1);
                    bg_color_ = bg_colors[last_char % bg_colors.length];

                }catch(Exception ex){
                    bg_color_ = bg_colors[(int)name.charAt(0) % bg_colors.length];

                }

                bg_color = bg_color_;
                draw_name = head_name;
            }
        }else{
            // Cleared first so onDraw defers to the superclass, which shows the bitmap Picasso
            // loads asynchronously.
            draw_name = null;
            Picasso.get().load(head_url).into(this);
        }
        // postInvalidate also works off the UI thread, and it covers the color and name set above.
        postInvalidate();
    }

    /**
     * Reused by onDraw for text bounds and painting, so drawing allocates nothing per frame.
     */
    final Rect rect=new Rect();
    final Paint paint=new Paint();

    /**
     * Works per UTF-16 char. Basic Latin chars are copied, and chars in the halfwidth/fullwidth
     * block are shifted down by 65248, which maps fullwidth ASCII such as U+FF21 to 'A'. Every
     * other char becomes a lowercase backslash-u escape. OR-ing with 0x10000 and dropping the
     * leading digit pads the code to four hex digits: 0xE9 gives "100e9", then "00e9".
     */
    public static String utf8ToUnicode(String inStr) {
        char[] myBuffer = inStr.toCharArray();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < inStr.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(myBuffer[i]);
            if(ub == Character.UnicodeBlock.BASIC_LATIN){
                sb.append(myBuffer[i]);
            } else if ((ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)){

                sb.append((char) (myBuffer[i] - 65248));

            } else{
                int s = myBuffer[i];

                String hexS = Integer.toHexString(s | 0x10000).substring(1);

                String unicode = "\\u" + hexS;

                sb.append(unicode.toLowerCase());
            }
        }
        return sb.toString();
    }

    //字符串到Unicode
    public static String stringToUnicode(String s){
        // Escapes every char, ASCII included, as backslash-u plus four hex digits; for example,
        // "A" becomes backslash-u0041, and a surrogate pair gives two escapes.
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<s.length();i++){
            sb.append("\\u"+Integer.toHexString(s.charAt(i) | 0x10000).substring(1));
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int view_w=getWidth();
        int view_h=getHeight();
        // Nothing is drawn before the view has a size.
        if(view_w<=0||view_h<=0)
            return;
        if(draw_name!=null){
            // The disc uses the smaller side so it fits inside a non-square view.
            int draw_c=Math.min(view_w,view_h);
            paint.setColor(bg_color);
            canvas.drawCircle(view_w/2,view_h/2,draw_c/2,paint);
            if(!TextUtils.isEmpty(draw_name)) {
                paint.setColor(0xFFFFFFFF);
                paint.getTextBounds(draw_name,0,draw_name.length(),rect);
                // Text bounds are measured from the baseline, so adding half their height roughly
                // centers the glyph vertically; x is also shifted 1dp left. Example: a 100x100
                // view with 30x20 bounds draws at x = 35 minus 1dp, y = 60.
                canvas.drawText(draw_name, view_w/2-rect.width()/2- Utils.dip2px(1f),view_h/2+rect.height()/2, paint);
            }
        }else{
            super.onDraw(canvas);
        }
    }

    /**
     * True when the code point lies in any of the listed inclusive ranges. Several ranges lie
     * above 0xFFFF, so callers must pass full code points, for example from codePointAt, not
     * single chars.
     */
    public static boolean isEmojiCharacter(int codePoint) {
        return (codePoint >= 0x80 && codePoint <= 0x2AF)
                || (codePoint >= 0x300 && codePoint <= 0x3FF)
                || (codePoint >= 0x600 && codePoint <= 0x6FF)
                || (codePoint >= 0xC00 && codePoint <= 0xC7F)
                || (codePoint >= 0x1DC0 && codePoint <= 0x1DFF)
                || (codePoint >= 0x1E00 && codePoint <= 0x1EFF)
                || (codePoint >= 0x2000 && codePoint <= 0x209F)
                || (codePoint >= 0x20D0 && codePoint <= 0x214F)
                || (codePoint >= 0x2190 && codePoint <= 0x23FF)
                || (codePoint >= 0x2460 && codePoint <= 0x25FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27EF)
                || (codePoint >= 0x2900 && codePoint <= 0x29FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0x2C60 && codePoint <= 0x2C7F)
                || (codePoint >= 0x2E00 && codePoint <= 0x2E7F)
                || (codePoint >= 0xA490 && codePoint <= 0xA4CF)
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || (codePoint >= 0xFE30 && codePoint <= 0xFE4F)
                || (codePoint >= 0x1F000 && codePoint <= 0x1F02F)
                || (codePoint >= 0x1F0A0 && codePoint <= 0x1F0FF)
                || (codePoint >= 0x1F100 && codePoint <= 0x1F64F)
                || (codePoint >= 0x1F680 && codePoint <= 0x1F6FF)
                || (codePoint >= 0x1F910 && codePoint <= 0x1F96B)
                || (codePoint >= 0x1F980 && codePoint <= 0x1F9E0);
    }
}
