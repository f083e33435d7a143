/*
 * Stand-in for the colour-picker library the app was built with (com.utils.colorpicker), which has
 * no artifact here. A small working picker: a saturation/value square above a hue bar, drawn on a
 * Canvas. Touching either picks an opaque colour and calls the listener. Only the members the app
 * uses: setListener(ColorChangeListener) and setColor(int).
 */
package com.utils.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorChangeListener;

public class ColorPickerView extends View {

    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    private final float[] hsv = {0f, 0f, 0f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF svRect = new RectF();
    private final RectF hueRect = new RectF();
    private final float density;
    private ColorChangeListener listener;
    private RectF tracking;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(3 * density);
    }

    public void setListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (300 * density), widthMeasureSpec);
        int height = resolveSize((int) (width * 0.6f + 56 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float pad = 8 * density;
        float hueHeight = 32 * density;
        svRect.set(pad, pad, w - pad, h - pad - hueHeight - pad);
        hueRect.set(pad, h - pad - hueHeight, w - pad, h - pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pureHue = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        paint.setShader(new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP));
        canvas.drawRect(svRect, paint);
        paint.setShader(new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(svRect, paint);
        paint.setShader(new LinearGradient(hueRect.left, 0, hueRect.right, 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);

        marker.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(svRect.left + hsv[1] * svRect.width(), svRect.top + (1f - hsv[2]) * svRect.height(),
                8 * density, marker);
        marker.setColor(Color.WHITE);
        float x = hueRect.left + hsv[0] / 360f * hueRect.width();
        canvas.drawRect(x - 3 * density, hueRect.top, x + 3 * density, hueRect.bottom, marker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = svRect.contains(x, y) ? svRect : hueRect.contains(x, y) ? hueRect : null;
                if (tracking == null) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking == null) {
                    return false;
                }
                break;
            default:
                tracking = null;
                return true;
        }
        float fx = Math.max(0f, Math.min(1f, (x - tracking.left) / tracking.width()));
        float fy = Math.max(0f, Math.min(1f, (y - tracking.top) / tracking.height()));
        if (tracking == svRect) {
            hsv[1] = fx;
            hsv[2] = 1f - fy;
        } else {
            hsv[0] = Math.min(fx * 360f, 359.9f);
        }
        invalidate();
        int color = Color.HSVToColor(hsv);
        if (listener != null) {
            listener.onColorChanged(color, String.format("#%08X", color));
        }
        return true;
    }
}
