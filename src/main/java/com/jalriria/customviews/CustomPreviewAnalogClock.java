/*
 * Stacks three views to preview an analog clock: a dial image, an inflated clock view and a
 * second-hand image. Children are added in that order, so the dial draws first and the second hand
 * last, on top. onLayout gives every child this view's full measured size. setSecondVisible shows
 * or removes the second hand without touching the other two.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellalia.rainbowclockwidget.R;

public class CustomPreviewAnalogClock extends ViewGroup {

    public ImageView dial;
    public PatchedAnalogClock analogClock;
    public ImageView second;

    public CustomPreviewAnalogClock(Context context) {
        super(context);
        initViews(context);
    }

    public CustomPreviewAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomPreviewAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.dial = new ImageView(context);
        this.dial.setImageDrawable(context.getResources().getDrawable(R.drawable.clock_bg4x4));
        this.dial.setId(R.id.clock_dial);
        addView(this.dial);
        // Inflating with a null root and no attach returns the layout's root view, which must be a
        // PatchedAnalogClock for the cast to succeed. It is then added by hand.
        this.analogClock = (PatchedAnalogClock) LayoutInflater.from(context).inflate(R.layout.analogclock_layout, null, false);
        addView(analogClock);
        this.second = new ImageView(context);
        this.second.setImageDrawable(context.getResources().getDrawable(R.drawable.clock_second4x4));
        this.second.setId(R.id.clock_second);
        addView(this.second);
    }

    public ImageView getDial() {
        return this.dial;
    }

    public ImageView getSecond() {
        return this.second;
    }

    public void setSecondVisible(boolean secondVisible) {
        // GONE rather than INVISIBLE, so the hand is not drawn. onLayout still measures and places
        // every child whatever its visibility.
        this.second.setVisibility(secondVisible ? View.VISIBLE : View.GONE);
    }

    // Every child is stacked to fill the whole view
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int widthSize = getMeasuredWidth();
        int heightSize = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // EXACTLY specs force each child to the parent's measured size before placing it. A
            // 300 by 300 view gives each child 300 by 300 at origin 0,0.
            v.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            v.layout(0, 0, widthSize, heightSize);
        }
    }
}
