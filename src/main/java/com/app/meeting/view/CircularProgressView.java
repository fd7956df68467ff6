/*
 * Draws a 270-degree arc that turns about the view's centre, painted with a sweep gradient built
 * from the stored colours. setColor saves the colours and drops the current shader. The next
 * onDraw then builds the gradient again, so each colour change costs one gradient, not one per
 * frame. While the view is VISIBLE, each onDraw asks for another animation frame, and that keeps
 * it turning without an animator.
 */
package com.app.meeting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading spinner: a turning arc painted with the colours given to setColor (a sweep from the
 * first to the last). It turns while shown.
 */
public class CircularProgressView extends View {

    /**
     * Length of one full turn in milliseconds, taken from uptime. No animation state is kept, so
     * every spinner with this period shows the same angle at the same moment.
     */
    private static final int TURN_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = new int[]{Color.WHITE, Color.WHITE};

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int[] colors) {
        if (colors == null || colors.length == 0) return;
        // a gradient needs two colours at least
        this.colors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors.clone();
        // Clearing the shader is what makes onDraw build a new gradient from the new colours. The
        // stored array is a copy, so later edits to the caller's array do not change it.
        paint.setShader(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        // The stroke is a twelfth of the shorter side, but never under 2 px. A 96x96 view gets 8
        // px; a 12x12 view gets 2 px instead of 1.
        float stroke = Math.max(2f, Math.min(w, h) / 12f);
        paint.setStrokeWidth(stroke);
        float half = stroke / 2;
        // A stroke is centred on its path, so the oval is inset by half the stroke plus padding.
        // This keeps the whole line inside the view.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half, w - getPaddingRight() - half, h - getPaddingBottom() - half);
        if (paint.getShader() == null) {
            // The gradient is centred on the same point the canvas rotates about, so the colour
            // sweep turns with the arc.
            paint.setShader(new SweepGradient(w / 2f, h / 2f, colors, null));
        }
        // For example, uptime 123,250 ms gives 250 % 1000 = 250, which is 250 * 360 / 1000 = 90
        // degrees.
        float angle = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
        canvas.save();
        canvas.rotate(angle, w / 2f, h / 2f);
        canvas.drawArc(oval, 0, 270, false, paint);
        canvas.restore();
        // Only the view's own visibility flag is checked. Once it is hidden, no further frame is
        // requested and the loop stops.
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}
