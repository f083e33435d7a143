/*
 * Builds a simpler settings row: a title above a summary on the left, an optional 45dp icon on the
 * right, and a 1dp separator below. Everything is created in initAttributes from the
 * CustomViewSummaryAndDialogWithIcon attributes. cvHasIcon decides whether the icon exists, and
 * cvHasTint with cvIconTint decides whether it is tinted. The background drawable is always
 * applied, there is no "new" badge, and setEnabled is not overridden, so disabling changes no
 * colours here.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;

import unnamed.LocaleUtils;

@SuppressWarnings("deprecation")
public class CustomViewSummaryAndDialogWithIcon extends LinearLayout {

    /**
     * Vertical column with the title above the summary.
     */
    public LinearLayout contentLayout;
    public TextView titleView;
    public ImageView iconView;
    public TextView summaryView;
    /**
     * Set from cvHasIcon; iconView and iconDrawable stay null when it is false.
     */
    public boolean hasIcon;
    public Drawable iconDrawable;

    /**
     * Code-only constructor: initView runs, then the children are built from attribute defaults.
     */
    public CustomViewSummaryAndDialogWithIcon(Context context) {
        super(context);
        initView();
        initAttributes(null);
    }

    public CustomViewSummaryAndDialogWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomViewSummaryAndDialogWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomViewSummaryAndDialogWithIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    /**
     * Builds each child once per instance; a second call would append duplicates.
     */
    public final void initAttributes(AttributeSet attrs) {
        setTouchAlphaListener();
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(VERTICAL);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        this.setWeightSum(1);
        this.setLayoutParams(layoutParams);

        // The background is set unconditionally, since this class reads no cvBackground attribute.
        this.setBackgroundResource(R.drawable.custom_option_appearance);

        // The inner row matches the parent height with weight 1 and centres its children
        // vertically.
        LinearLayout mLinearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout
                .LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        mLinearLayout.setLayoutParams(linearLayoutParams);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        View separator = new View(getContext());
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LocaleUtils.dpToPx(getContext(), 1), 1.0f);
        separatorParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        separator.setLayoutParams(separatorParams);
        separator.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));

        // The row goes first and the separator under it.
        this.addView(mLinearLayout);
        this.addView(separator);

        TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewSummaryAndDialogWithIcon, 0, 0);

        hasIcon = arr.getBoolean(R.styleable.CustomViewSummaryAndDialogWithIcon_cvHasIcon, false);
        if (hasIcon) {
            iconView = new ImageView(getContext());
            LayoutParams iconViewparams = new LayoutParams(LocaleUtils.dpToPx(getContext(), 45),
                    LocaleUtils.dpToPx(getContext(), 45));
            iconViewparams.bottomMargin = LocaleUtils.dpToPx(getContext(), 5);
            iconViewparams.topMargin = LocaleUtils.dpToPx(getContext(), 5);
            iconViewparams.rightMargin = LocaleUtils.dpToPx(getContext(), 10);
            iconViewparams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
            iconView.setLayoutParams(iconViewparams);

            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // cvIcon must be set whenever cvHasTint is true, since the filter is applied to this
            // drawable directly.
            iconDrawable = arr.getDrawable(R.styleable.CustomViewSummaryAndDialogWithIcon_cvIcon);
            // Tinting is opt-in: with cvHasTint true, the colour comes from cvIconTint, falls back
            // to culoare3 when that is unset, and is applied with SRC_ATOP.
            boolean shouldItBeColored = arr.getBoolean(R.styleable.CustomViewSummaryAndDialogWithIcon_cvHasTint, false);
            if (shouldItBeColored) {
                int drawableColor = arr.getColor(R.styleable.CustomViewSummaryAndDialogWithIcon_cvIconTint, getResources().getColor(R.color.culoare3));
                iconDrawable.setColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP);
            }

            iconView.setImageDrawable(iconDrawable);
        }
        // The content column is padded 10dp on the left and 8dp at top and bottom.
        contentLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParamsContentLayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        contentLayout.setLayoutParams(layoutParamsContentLayout);
        contentLayout.setPadding(LocaleUtils.dpToPx(getContext(), 10), LocaleUtils.dpToPx(getContext(), 8), 0, LocaleUtils.dpToPx(getContext(), 8));
        // Set all the properties of your custom view here

        mLinearLayout.addView(contentLayout);
        // The icon was created earlier but is added only now, after contentLayout, so it sits on
        // the right; the null check covers cvHasIcon being false.
        if (iconView != null) {
            mLinearLayout.addView(iconView);
        }

        contentLayout.setOrientation(LinearLayout.VERTICAL);

        String titleString = arr.getString(R.styleable.CustomViewSummaryAndDialogWithIcon_cvTitle);

        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(getContext());
        titleView.setText(titleString);
        titleView.setTextSize(17);
        titleView.setTextColor(getResources().getColor(
                R.color.theme_settings_title_color));
        contentLayout.addView(titleView);

        // The summary starts as the literal text none until setSummaryText changes it.
        setSummary("none");

        // No attribute may be read after the TypedArray is recycled.
        arr.recycle();
    }

    /**
     * Appends a new summary view on each call; initAttributes calls it once.
     */
    private void setSummary(String summaryStr) {
        summaryView = new TextView(getContext());
        summaryView.setText(summaryStr);
        summaryView.setTextSize(12);
        summaryView.setTextColor(getResources().getColor(
                R.color.theme_settings_summary_color));
        contentLayout.addView(summaryView);
    }

    /**
     * Only the one-argument constructor calls this; initAttributes sets the same listener,
     * background, orientation and gravity again.
     */
    public final void initView() {

        setTouchAlphaListener();

        this.setBackgroundResource(R.drawable.custom_option_appearance);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        hasIcon = false;

    }

    // Dims the view while it is pressed
    public final void setTouchAlphaListener() {
        // Alpha goes to 0.5 on ACTION_DOWN and back to 1.0 on ACTION_UP or ACTION_CANCEL;
        // returning false leaves normal click handling in place.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    CustomViewSummaryAndDialogWithIcon.this.setAlpha(0.5f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    CustomViewSummaryAndDialogWithIcon.this.setAlpha(1.0f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    CustomViewSummaryAndDialogWithIcon.this.setAlpha(1.0f);
                }
                return false;
            }
        });
    }

    public String getSummary() {
        return summaryView.getText().toString();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTvText(String text) {

        titleView.setText(text);
    }

    /**
     * Sets the text directly, with no formatting step.
     */
    public void setSummaryText(String summary) {
        summaryView.setText(summary);
    }

}
