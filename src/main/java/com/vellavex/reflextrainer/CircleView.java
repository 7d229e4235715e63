/*
 * Draws one centred circle whose colour comes from two flags: which of the two states it is in and
 * which palette is active. Each setter only stores its flag and invalidates, and onDraw picks the
 * colour, so the flags can change in any order before the next draw.
 */
package com.vellavex.reflextrainer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The filled circle of the reflex test. It waits in one colour and changes to the other when the
 * user should tap. The colour-blind pair is blue and orange instead of red and green.
 */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean changed = false;
    private boolean colorBlindMode = false;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Flips between the waiting and tap colour rather than setting one, so two calls restore the
     * first.
     */
    public void changeColor() {
        changed = !changed;
        invalidate();
    }

    public void setColorBlindMode(boolean colorBlindMode) {
        this.colorBlindMode = colorBlindMode;
        invalidate();
    }

    public void toggleVisibility() {
        setVisibility(getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorBlindMode) {
            paint.setColor(changed ? Color.rgb(255, 140, 0) : Color.BLUE);
        } else {
            paint.setColor(changed ? Color.GREEN : Color.RED);
        }
        // Radius is half the shorter side, so a 400 by 300 view gets a 150 px circle touching top
        // and bottom.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
