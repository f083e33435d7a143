/*
 * Builds a settings row in code: a title above a summary in a vertical column, an optional icon to
 * its right, a hidden "new" badge pinned to the right edge, and a 1dp separator underneath. All
 * child views are created in initAttributes from the styled attributes, where cvAnimated chooses
 * once between plain TextViews and ShimmerTextViews with running shimmer animations. The
 * shimmerEnabled flag is the shared state that later getters and setters consult to reach
 * whichever title and summary pair exists; the other pair stays null. The one-argument constructor
 * runs initView before initAttributes, while the attribute constructors call initAttributes alone.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.ShimmerTextView;
import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.SWApplication;

import unnamed.LocaleUtils;
import unnamed.ShimmerAnimation;

@SuppressWarnings("deprecation")
public class CustomViewSummaryAndDialog extends LinearLayout {

    /**
     * Vertical column inside the horizontal row; the title is appended first and the summary under
     * it, both during initAttributes.
     */
    public LinearLayout contentLayout;
    /**
     * Plain-mode title and summary views; both stay null when cvAnimated is true, which is why
     * callers pick a view through shimmerEnabled.
     */
    public TextView titleView;
    /**
     * A 50dp badge aligned to the right of the row container, kept GONE until
     * setNewVisibility(true).
     */
    public ImageView newTagView;
    public ImageView iconView;
    public TextView summaryView;
    /**
     * Shimmer counterparts of titleView and summaryView, created only when cvAnimated is true.
     */
    public ShimmerTextView shimmerTitleView;
    public ShimmerTextView shimmerSummaryView;
    /**
     * Set from cvHasIcon; when false, iconView, iconDrawable and disabledIconDrawable stay null
     * and setEnabled skips the icon branch.
     */
    public boolean hasIcon;
    /**
     * iconDrawable is shown while enabled and disabledIconDrawable while disabled; both are read
     * from the styled attributes and already carry a colour filter.
     */
    public Drawable iconDrawable;
    public Drawable disabledIconDrawable;
    /**
     * Animations for the title and summary shimmer; both are null in plain mode, so their getters
     * can return null.
     */
    public ShimmerAnimation shimmerAnimation;
    public ShimmerAnimation shimmerSummaryAnimation;
    /**
     * Read once from cvAnimated; changing it afterwards would point the setters at views that were
     * never created.
     */
    public boolean shimmerEnabled;

    /**
     * Code-only constructor: initView sets the basics, then initAttributes(null) builds the
     * children, so unless the theme supplies values this gives plain views, the default background
     * and no icon.
     */
    public CustomViewSummaryAndDialog(Context context) {
        super(context);
        initView();
        initAttributes(null);
    }

    /**
     * Inflation constructor; initAttributes itself sets the listener, orientation, gravity and
     * background, so initView is not called here.
     */
    public CustomViewSummaryAndDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomViewSummaryAndDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomViewSummaryAndDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    /**
     * Builds the whole child hierarchy and reads every styled attribute; it runs once per instance
     * from a constructor, and a second call would append a second copy of every child.
     */
    public final void initAttributes(AttributeSet attrs) {
        setTouchAlphaListener();
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        this.setWeightSum(1);
        this.setLayoutParams(layoutParams);

        // The RelativeLayout lets the badge overlap the right end of the full-width row instead of
        // taking its own slot beside it.
        RelativeLayout mRelativeLayout = new RelativeLayout(getContext());
        LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        mRelativeLayout.setLayoutParams(relativeLayoutParams);

        LinearLayout mLinearLayout = new LinearLayout(getContext());
        LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1.0f);
        mLinearLayout.setLayoutParams(linearLayoutParams);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        newTagView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParamsIv = new RelativeLayout
                .LayoutParams(LocaleUtils.dpToPx(getContext(), 50), LocaleUtils.dpToPx(getContext(), 50));
        layoutParamsIv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newTagView.setLayoutParams(layoutParamsIv);

        Drawable mDrawable = getResources().getDrawable(R.drawable.new_tag);
        newTagView.setImageDrawable(mDrawable);
        newTagView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The badge starts hidden; callers reveal it with setNewVisibility(true).
        setNewVisibility(false);

        // Added after the row, so the badge is drawn on top of it.
        mRelativeLayout.addView(mLinearLayout);
        mRelativeLayout.addView(newTagView);

        // One-dp divider with the same 10dp left inset as the row container; it is added below the
        // container.
        View separator = new View(getContext());
        LayoutParams separatorParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LocaleUtils.dpToPx(getContext(), 1), 1.0f);
        separatorParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        separator.setLayoutParams(separatorParams);
        separator.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));

        this.addView(mRelativeLayout);
        this.addView(separator);

        contentLayout = new LinearLayout(getContext());
        LayoutParams layoutParamsContentLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1.0f);
        contentLayout.setLayoutParams(layoutParamsContentLayout);
        // 10dp padding top and bottom and 3dp on the right; there is none on the left because the
        // container already has a 10dp left margin.
        contentLayout.setPadding(0, LocaleUtils.dpToPx(getContext(), 10), LocaleUtils.dpToPx(getContext(), 3), LocaleUtils.dpToPx(getContext(), 10));
        // Set all the properties of your custom view here

        TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewSummaryAndDialog, 0, 0);

        // cvBackground defaults to true, so the background drawable is applied unless the layout
        // turns it off.
        boolean setDefaultBackground = arr.getBoolean(R.styleable.CustomViewSummaryAndDialog_cvBackground, true);
        if (setDefaultBackground) {
            this.setBackgroundResource(R.drawable.custom_option_appearance);
        }

        mLinearLayout.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        String titleString = arr.getString(R.styleable.CustomViewSummaryAndDialog_cvTitle);

        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        shimmerEnabled = arr.getBoolean(R.styleable.CustomViewSummaryAndDialog_cvAnimated, false);

        // cvAnimated decides which view pair exists; either way the summary starts as the literal
        // text none until setSummaryText or setSummaryFormatted replaces it.
        if (!shimmerEnabled) {
            titleView = new TextView(getContext());
            titleView.setText(titleString);
            titleView.setTextSize(17);
            titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));


            contentLayout.addView(titleView);
            setSummary("none");
        } else {
            shimmerTitleView = new ShimmerTextView(getContext());
            shimmerTitleView.setText(titleString);
            shimmerTitleView.setTextSize(19);
            shimmerTitleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
            shimmerTitleView.setReflectionColor(getResources().getColor(R.color.theme_done_button_color));
            contentLayout.addView(shimmerTitleView);
            // The shimmer summary view must exist before the second animation is started on it, so
            // this call has to stay ahead of shimmerSummaryAnimation.start.
            setShimmerSummary("none");

            // Each animation runs for 1500 ms after a 300 ms start delay; title and summary get
            // separate instances.
            shimmerAnimation = new ShimmerAnimation();
            shimmerAnimation.setDuration(1500L);
            shimmerAnimation.setStartDelay(300L);
            shimmerAnimation.start(shimmerTitleView);

            shimmerSummaryAnimation = new ShimmerAnimation();
            shimmerSummaryAnimation.setDuration(1500L);
            shimmerSummaryAnimation.setStartDelay(300L);
            shimmerSummaryAnimation.start(shimmerSummaryView);
        }


        // When cvHasIcon is true, both cvIcon and cvIconDisabled must be supplied, because each
        // drawable has a colour filter set on it right after it is read.
        hasIcon = arr.getBoolean(R.styleable.CustomViewSummaryAndDialog_cvHasIcon, false);
        if (hasIcon) {
            iconView = new ImageView(getContext());
            LayoutParams iconViewparams = new LinearLayout.LayoutParams(
                    LocaleUtils.dpToPx(getContext(), 26), LocaleUtils.dpToPx(getContext(), 26));
            iconViewparams.bottomMargin = LocaleUtils.dpToPx(getContext(), 3);
            iconViewparams.topMargin = LocaleUtils.dpToPx(getContext(), 3);
            iconViewparams.rightMargin = LocaleUtils.dpToPx(getContext(), 15);
            iconView.setLayoutParams(iconViewparams);

            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The enabled drawable is tinted with the title colour using SRC_ATOP; setEnabled
            // later adds a view-level SRC_IN filter on top.
            iconDrawable = arr.getDrawable(R.styleable.CustomViewSummaryAndDialog_cvIcon);
            iconDrawable.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_ATOP);
            iconView.setImageDrawable(iconDrawable);

            disabledIconDrawable = arr.getDrawable(R.styleable.CustomViewSummaryAndDialog_cvIconDisabled);
            disabledIconDrawable.setColorFilter(getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_ATOP);

            // Added after contentLayout, so the 26dp icon sits to the right of the text.
            mLinearLayout.addView(iconView);
        }

        // The TypedArray is recycled here, so no attribute may be read after this line.
        arr.recycle();
    }

    // Dims the view while it is pressed
    public final void setTouchAlphaListener() {
        // Alpha drops to 0.5 on ACTION_DOWN and goes back to 1.0 on ACTION_UP or ACTION_CANCEL;
        // other actions, such as ACTION_MOVE, leave it unchanged.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    CustomViewSummaryAndDialog.this.setAlpha(0.5f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    CustomViewSummaryAndDialog.this.setAlpha(1.0f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    CustomViewSummaryAndDialog.this.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, so the view's normal touch and
                // click handling still runs.
                return false;
            }
        });
    }

    public ShimmerAnimation getShimmerAnimation() {
        return shimmerAnimation;
    }

    public ShimmerAnimation getShimmerSummaryAnimation() {
        return shimmerSummaryAnimation;
    }

    /**
     * Recolours the pair that shimmerEnabled selects: title and summary colours when enabled,
     * culoare11 for both when disabled. With an icon, it also swaps the drawable and sets a
     * matching SRC_IN filter on the view.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            (shimmerEnabled ? shimmerTitleView : titleView).setTextColor(getResources().getColor(R.color.theme_settings_title_color));
            (shimmerEnabled ? shimmerSummaryView : summaryView).setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
            if (hasIcon) {
                iconView.setImageDrawable(iconDrawable);
                iconView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
            }
        } else {
            (shimmerEnabled ? shimmerTitleView : titleView).setTextColor(getResources().getColor(R.color.culoare11));
            (shimmerEnabled ? shimmerSummaryView : summaryView).setTextColor(getResources().getColor(R.color.culoare11));
            if (hasIcon) {
                iconView.setImageDrawable(disabledIconDrawable);
                iconView.setColorFilter(getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * newTagView must already exist, which is why initAttributes creates it before its first call
     * here.
     */
    public void setNewVisibility(boolean isVisible) {
        newTagView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Sets the title on whichever view shimmerEnabled selects.
     */
    public void setTvText(String text) {

        (shimmerEnabled ? shimmerTitleView : titleView).setText(text);
    }

    /**
     * Each call makes a new TextView, appends it to contentLayout and replaces the summaryView
     * reference; initAttributes calls it once, and later text changes go through
     * setSummaryFormatted.
     */
    private void setSummary(String textString) {
        summaryView = new TextView(getContext());
        summaryView.setText(textString);
        summaryView.setTextSize(12);
        summaryView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
        contentLayout.addView(summaryView);
    }

    private void setShimmerSummary(String summary) {
        shimmerSummaryView = new ShimmerTextView(getContext());
        shimmerSummaryView.setText(summary);
        shimmerSummaryView.setTextSize(12);
        shimmerSummaryView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
        shimmerSummaryView.setReflectionColor(getResources().getColor(R.color.theme_done_button_color));
        contentLayout.addView(shimmerSummaryView);
    }

    /**
     * Same as setSummaryFormatted with a null font.
     */
    public void setSummaryText(String summary) {
        setSummaryFormatted(summary, null);
    }

    /**
     * The text passes through LocaleUtils.transform with the font name before it reaches the
     * summary view that shimmerEnabled selects.
     */
    public void setSummaryFormatted(String summary, String font){
        if(!shimmerEnabled){
            summaryView.setText(LocaleUtils.transform(summary, font));
        }else {
            shimmerSummaryView.setText(LocaleUtils.transform(summary, font));
        }
    }

    /**
     * Reads the current summary text back, from the shimmer view in animated mode.
     */
    public String getSummary() {
        if (shimmerEnabled) {
            return shimmerSummaryView.getText().toString();
        } else {
            return summaryView.getText().toString();
        }
    }

    /**
     * Only the one-argument constructor calls this; initAttributes, which runs right after, sets
     * the touch listener, orientation and gravity again, and the background too when cvBackground
     * allows.
     */
    public final void initView() {
        setTouchAlphaListener();
        this.setBackgroundResource(R.drawable.custom_option_appearance);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        hasIcon = false;
    }

    public String getTitle() {
        if (shimmerEnabled) {
            return shimmerTitleView.getText().toString();
        } else {
            return titleView.getText().toString();
        }
    }

    /**
     * The typeface is fetched from TypefaceCache by path with the application context and applied
     * to the active summary view.
     */
    public void setSummaryTypeface(String path) {
        (shimmerEnabled ? shimmerSummaryView : summaryView).setTypeface(TypefaceCache.get(path, SWApplication.appContext));
    }
}
