/*
 * Fills a trapezoid with one solid colour: the top edge stops at two thirds of the width and a
 * slanted edge runs down to the bottom-right corner. The outline is rebuilt on each size change,
 * and onDraw clips to it before filling.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LevelBGView extends View {

    final Path path = new Path();
    int color;

    public LevelBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        path.reset();
        path.moveTo(0, 0);
        // Integer maths: with a width of 300 the top edge ends at x = 200.
        path.lineTo(w * 2 / 3, 0);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.lineTo(0, 0);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the clip from affecting anything drawn later on this canvas.
        canvas.save();
        canvas.clipPath(path);
        canvas.drawColor(color);
        canvas.restore();
    }
}
