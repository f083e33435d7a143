/*
 * Builds a tappable promo row with a shimmering title and summary, an optional icon on the left
 * and an optional separator line below. initFromAttributes creates the whole view tree: a
 * horizontal container holding the icon slot and a vertical text column, then the separator. It
 * then binds a ShimmerAnimation to each text view, and getters return those animations. The
 * setters that follow change the texts and reveal the icon. The one-argument constructor runs
 * initDefaults first, then builds from a null attribute set.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.romainpiel.shimmer.ShimmerTextView;
import com.tellalia.rainbowclockwidget.R;

import unnamed.LocaleUtils;
import unnamed.ShimmerAnimation;

public class CustomPromoView extends LinearLayout
{
    public LinearLayout textContainer;


    public ImageView iconView;

    public ShimmerTextView titleView;
    public ShimmerTextView summaryView;

    public ShimmerAnimation titleShimmer;
    public ShimmerAnimation summaryShimmer;

    public boolean showIcon;

    /**
     * Creates a new summary view and appends it under the title. initFromAttributes calls it once;
     * setSummaryText changes the text afterwards.
     */
    private void setSummary(final String summary)
    {
        summaryView = new ShimmerTextView(getContext());
        summaryView.setText(summary);
        summaryView.setTextSize(12);
        summaryView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
        // The reflection colour is the highlight the shimmer sweeps across the text.
        summaryView.setReflectionColor(getResources().getColor(R.color.theme_done_button_color));
        textContainer.addView(summaryView);
    }

    public CustomPromoView(Context context)
    {
        super(context);
        initDefaults();
        // initFromAttributes sets the background, orientation and gravity again and reassigns
        // showIcon, so this path ends like an XML view without attributes: separator on, icon off.
        initFromAttributes(null);
    }

    public final void initDefaults()
    {
        setupTouchFeedback();
        setBackgroundResource(R.drawable.custom_option_appearance);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        this.showIcon = false;
    }

    public final void setupTouchFeedback()
    {
        this.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Dims the row to half opacity while pressed. It restores full opacity on release,
                // and also on cancel, which covers a gesture taken over by a parent.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    setAlpha(0.5f);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    setAlpha(1);
                }
                else if(event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    setAlpha(1);
                }

                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs.
                return false;
            }
        });
    }

    public CustomPromoView(Context context, AttributeSet attrSet)
    {
        super(context, attrSet);
        initFromAttributes(attrSet);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomPromoView(Context context, AttributeSet attrSet, int defStyleAttr)
    {
        super(context, attrSet, defStyleAttr);
        initFromAttributes(attrSet);
    }

    public final void initFromAttributes(AttributeSet attrSet)
    {
        setupTouchFeedback();

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setWeightSum(1f);
        setLayoutParams(layoutParams);

        setBackgroundResource(R.drawable.custom_option_appearance);

        LinearLayout internalHorContainer = new LinearLayout(getContext());
        internalHorContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        internalHorContainer.setGravity(Gravity.CENTER_VERTICAL);
        internalHorContainer.setOrientation(LinearLayout.HORIZONTAL);


        View separator = new View(getContext());
        // The separator is 1 dp tall and inset 10 dp from the left.
        LinearLayout.LayoutParams layoutParamsSeparator = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocaleUtils.dpToPx(getContext(), 1), 1);
        layoutParamsSeparator.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        separator.setLayoutParams(layoutParamsSeparator);

        separator.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));

        addView(internalHorContainer);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrSet, R.styleable.CustomPromoView , 0, 0);
        // cvHasSeparator defaults to true, so the line is added unless the attribute turns it off.
        boolean enableSeparatorView =  a.getBoolean(R.styleable.CustomPromoView_cvHasSeparator, true);

        if(enableSeparatorView)
            addView(separator);

        // Without cvHasIcon, iconView stays null, so setIconBitmap and setIconDrawable need this
        // attribute set to true.
        showIcon = a.getBoolean(R.styleable.CustomPromoView_cvHasIcon, false);

        if(showIcon)
        {
            iconView = new ImageView(getContext());
            LinearLayout.LayoutParams iconLayoutParams = new LayoutParams(LocaleUtils.dpToPx(getContext(), 60), LocaleUtils.dpToPx(getContext(), 60));
            iconView.setLayoutParams(iconLayoutParams);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // INVISIBLE keeps the fixed 60 by 60 dp slot, so the text does not shift when an icon
            // is supplied later.
            iconView.setVisibility(View.INVISIBLE);
            internalHorContainer.addView(iconView);
        }
        textContainer = new LinearLayout(getContext());
        // Weight 1 lets the text column take the row width left over after the icon slot.
        LinearLayout.LayoutParams textContainerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textContainer.setLayoutParams(textContainerParams);

        textContainer.setPadding(LocaleUtils.dpToPx(getContext(), 10), LocaleUtils.dpToPx(getContext(), 8), 0, LocaleUtils.dpToPx(getContext(), 8));
        internalHorContainer.addView(textContainer);

        textContainer.setOrientation(LinearLayout.VERTICAL);

        String titleString = a.getString(R.styleable.CustomPromoView_cvTitle);

        textContainer.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new ShimmerTextView(getContext());
        titleView.setText(titleString);
        titleView.setTextSize(19);
        titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
        titleView.setReflectionColor(getResources().getColor(R.color.theme_done_button_color));
        textContainer.addView(titleView);
        titleShimmer = new ShimmerAnimation();
        // Both shimmers use a 1500 ms sweep after a 300 ms delay.
        titleShimmer.setDuration(1500L);
        titleShimmer.setStartDelay(300L);
        titleShimmer.attachTo(titleView);
        // The summary starts as the text none until setSummaryText replaces it. It must exist
        // before the summary shimmer below is attached to summaryView.
        setSummary("none");
        summaryShimmer = new ShimmerAnimation();
        summaryShimmer.setDuration(1500L);
        summaryShimmer.setStartDelay(300L);
        summaryShimmer.attachTo(summaryView);
        // Recycled only after the last attribute read, since cvTitle is read late in the method.
        a.recycle();
    }



    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomPromoView(Context context, AttributeSet attrSet, int defStyleAttr, int defStyleRes)
    {
        super(context, attrSet, defStyleAttr, defStyleRes);
        initFromAttributes(attrSet);
    }

    public void setSummaryText(String summary)
    {
        summaryView.setText(summary);
    }

    public void setIconBitmap(Bitmap iconBitmap)
    {
        // Reveals the slot hidden in init and then sets the image.
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageBitmap(iconBitmap);
    }

    public void setIconDrawable(Drawable icon)
    {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(icon);
    }


    /**
     * getShimmerAnimation and getShimmerAnimationTitle return the same title animation, and both
     * summary getters return the same summary animation.
     */
    public ShimmerAnimation getShimmerAnimation() {
        return titleShimmer;
    }


    public ShimmerAnimation getShimmerAnimationSummary() {
        return summaryShimmer;
    }


    public ShimmerAnimation getShimmerAnimationTitle() {
        return titleShimmer;
    }


    public ShimmerAnimation getShimmerSummaryAnimation() {
        return summaryShimmer;
    }


    /**
     * Reads the text currently shown, so it reflects the latest setSummaryText call.
     */
    public String getSummary() {
        return summaryView.getText().toString();
    }


    public String getTitle() {
        return titleView.getText().toString();
    }


    /**
     * Changes the title text, not the summary.
     */
    public void setTvText(String text) {
        this.titleView.setText(text);
    }

}
