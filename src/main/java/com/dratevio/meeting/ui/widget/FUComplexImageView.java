/*
 * An image view that draws its icon as usual, then adds extras from one of four statuses. A
 * checked status adds a green ring around the icon. A used status adds a small green dot in the
 * top-right corner. setComplexStatus is the only way to change the status. It also copies
 * "checked" into the view's selected state, so selector drawables follow it, and then it redraws.
 */
package com.dratevio.meeting.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon of a face-beauty option. Checked: the option being edited (drawn selected, with a ring).
 * Used: its value differs from zero (a dot in the top-right corner).
 */
public class FUComplexImageView extends AppCompatImageView {

    /**
     * The four values are every combination of the two flags, checked and used. isChecked and
     * isUsed read them back.
     */
    public enum ComplexStatus {
        CHECKED_USED,
        CHECKED_UNUSED,
        UNCHECKED_USED,
        UNCHECKED_UNUSED
    }

    private ComplexStatus status = ComplexStatus.UNCHECKED_UNUSED;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FUComplexImageView(Context context) {
        super(context);
    }

    public FUComplexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FUComplexImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null status matches neither flag, so the view is not selected and draws neither ring nor
     * dot.
     */
    public void setComplexStatus(ComplexStatus status) {
        this.status = status;
        setSelected(isChecked());
        invalidate();
    }

    private boolean isChecked() {
        return status == ComplexStatus.CHECKED_USED || status == ComplexStatus.CHECKED_UNUSED;
    }

    private boolean isUsed() {
        return status == ComplexStatus.CHECKED_USED || status == ComplexStatus.UNCHECKED_USED;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        int w = getWidth(), h = getHeight();
        if (isChecked()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(Color.parseColor("#2BC16B"));
            // The radius is half the shorter side minus 1 dp, which is half of the 2 dp stroke. So
            // the ring's outer edge just reaches the view edge. For a 48x48 px view at density 2:
            // r = 24 - 2 = 22, and the 4 px stroke reaches out to 24.
            float r = Math.min(w, h) / 2f - density;
            canvas.drawCircle(w / 2f, h / 2f, r, paint);
        }
        if (isUsed()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#2BC16B"));
            float r = 3 * density;
            // Centring at (w - r, r) makes the 3 dp dot touch the top and right edges. Padding is
            // not taken into account.
            canvas.drawCircle(w - r, r, r, paint);
        }
    }
}
