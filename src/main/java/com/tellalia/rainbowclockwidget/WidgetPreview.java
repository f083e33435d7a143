/*
 * A custom ViewGroup that inflates widget_preview_layout into itself and keeps references to its
 * backplate, label, date and analog clock, including the clock's dial and second hand. setDate and
 * setName turn text into bitmaps with LocaleUtils and show them in image views, while the
 * visibility setters switch single parts on or off. onLayout gives every child the same centred
 * box, whose size depends only on this view's measured size.
 */
package com.tellalia.rainbowclockwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalriria.customviews.CustomPreviewAnalogClock;

import unnamed.LocaleUtils;

public class WidgetPreview extends ViewGroup {

    public View widgetView;
    public ImageView backplate;
    public CustomPreviewAnalogClock analogClock;
    public ImageView labelView;
    public ImageView dateView;
    public ImageView dialView;
    public ImageView secondHand;

    public WidgetPreview(Context context) {
        super(context);
        initViews(context, null);
    }

    public WidgetPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public WidgetPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public WidgetPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_preview_layout, this, true);
        this.backplate = findViewById(R.id.widget_backplate);
        this.widgetView = findViewById(R.id.widget_view);
        this.analogClock = findViewById(R.id.custom_prev_analog_clock);
        this.labelView = findViewById(R.id.label);
        this.dateView = findViewById(R.id.date);
        // Dial and second hand are taken from the clock after inflation, so the layout must
        // contain custom_prev_analog_clock or this call fails.
        this.dialView = analogClock.getDial();
        this.secondHand = analogClock.getSecond();
    }

    public void setDateVisible(boolean show) {
        this.dateView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLabelVisible(boolean show) {
        this.labelView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setClockVisible(boolean show) {
        // Only the second hand is switched; the dial and other hands are not affected.
        analogClock.setSecondVisible(show);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Worked example with a 20 px offset in a 1000 by 800 view: margins is 40, the width bound
        // is (int)(960 × 0.9) = 864, and 864 / 0.95 gives 909. min(760, 909) is 760, childWidth is
        // 722, and the box spans 139 to 861 horizontally and 20 to 780 vertically.
        int offset = LocaleUtils.dpToPx(getContext(), 10);
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        int margins = offset * 2;
        // Children keep a 0.95 width-to-height ratio, limited by 90% of the free width and by the free height.
        int childHeight = Math.min(parentHeight - margins, (int) ((int) ((parentWidth - margins) * 0.9) / 0.95));
        int childWidth = (int) (childHeight * 0.95);

        int left = (parentWidth - childWidth) / 2;
        int top = (parentHeight - childHeight) / 2;
        int right = left + childWidth;
        int bottom = top + childHeight;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            // Children are measured here with exact specs rather than in onMeasure, so every child
            // fills the same box before it is placed.
            child.measure(childWidthSpec, childHeightSpec);
            child.layout(left, top, right, bottom);
        }
    }

    public void setDate(String pattern, String lang, int color, int size, int typeface) {
        // The pattern goes through LocaleUtils.transform for the given language and is then drawn
        // into a bitmap with the given colour, size and typeface.
        String date = LocaleUtils.transform(pattern, lang);
        dateView.setImageBitmap(LocaleUtils.renderText(getContext(), date, color, size, lang, typeface));
    }

    public void setName(String name, String lang, int color, int size, int typeface) {
        name = LocaleUtils.transform(name, lang);
        labelView.setImageBitmap(LocaleUtils.renderText(getContext(), name, color, size, lang, typeface));
    }

    public void setPaddingPx(int paddingDp) {
        // The value is taken in dp, converted to pixels, and applied on all four sides of
        // widgetView.
        int padding = LocaleUtils.dpToPx(getContext(), paddingDp);
        widgetView.setPadding(padding, padding, padding, padding);
    }
}
