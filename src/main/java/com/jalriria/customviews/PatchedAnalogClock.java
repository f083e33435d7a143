/*
 * Draws two lines from the view's centre, for the current hour and minute. minuteTick redraws the
 * view and schedules itself again for the next whole minute. Attaching to a window starts the tick
 * and detaching stops it, so a hidden clock queues no work.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

// The hour and minute hands of the current time, on a transparent dial; redrawn every minute while shown.
public class PatchedAnalogClock extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable minuteTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Waits until the next multiple of 60000 ms. Example: at 42500 ms into a minute the
            // delay is 17500 ms, so the redraw lands on the minute boundary and not a fixed 60 s
            // after attach.
            postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
        }
    };

    public PatchedAnalogClock(Context context) {
        this(context, null);
    }

    public PatchedAnalogClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatchedAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any tick still queued, so attaching twice does not leave two ticks running.
        removeCallbacks(minuteTick);
        minuteTick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(minuteTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Calendar now = Calendar.getInstance();
        // Fractional values let the hands move smoothly. Example: 3:30:30 gives minutes 30.5 and
        // hours 3 + 30.5/60 ≈ 3.508, since Calendar.HOUR runs 0 to 11.
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-size keeps both hands inside a view that is not square.
        float radius = Math.min(cx, cy);
        // 30° per hour and 6° per minute. Example: 3.508 h gives about 105.3° and 30.5 min gives
        // 183°.
        drawHand(canvas, cx, cy, hours * 30f, radius * 0.5f, radius / 16f);
        drawHand(canvas, cx, cy, minutes * 6f, radius * 0.75f, radius / 24f);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, float width) {
        double angle = Math.toRadians(degrees);
        paint.setStrokeWidth(width);
        // Angles go clockwise from 12 o'clock: sin gives x, and cos is subtracted from y because
        // screen y grows downward. Example: 90° ends at (cx + length, cy).
        canvas.drawLine(cx, cy, cx + (float) (Math.sin(angle) * length), cy - (float) (Math.cos(angle) * length), paint);
    }
}
