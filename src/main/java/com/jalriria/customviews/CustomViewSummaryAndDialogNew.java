/*
 * Builds a settings row like the plain summary view, but as a subclass of CustomProLinearLayout
 * and with an extra row showing a pro-version icon and the only_pro_summary string. initAttributes
 * creates the title and summary column, the hidden "new" badge and the optional icon. It passes
 * the horizontal row to setupProLayout and then adds the separator last. Title and summary are
 * always plain TextViews, and the summary starts from the cvSummary attribute. hasIcon decides
 * whether the icon views exist, and setEnabled recolours the texts and swaps the icon drawables.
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

import com.tellalia.rainbowclockwidget.R;

import unnamed.LocaleUtils;

@SuppressWarnings("deprecation")
public class CustomViewSummaryAndDialogNew extends CustomProLinearLayout {

    /**
     * Vertical column that holds the title with the summary under it.
     */
    public LinearLayout contentLayout;
    public TextView titleView;
    /**
     * A 50dp badge aligned right inside the row container, hidden until setNewVisibility(true).
     */
    public ImageView newTagView;
    public ImageView iconView;
    public TextView summaryView;
    /**
     * Set from cvHasIcon; iconView and both drawables stay null when it is false, and setEnabled
     * checks it before touching them.
     */
    public boolean hasIcon;
    /**
     * Shown while enabled and while disabled respectively; each already carries an SRC_IN colour
     * filter.
     */
    public Drawable iconDrawable;
    public Drawable disabledIconDrawable;

    /**
     * Code-only constructor: initView runs first, then the children are built from attribute
     * defaults with a null attribute set.
     */
    public CustomViewSummaryAndDialogNew(Context context) {
        super(context);
        initView();
        initAttributes(null);
    }

    /**
     * Inflation constructors call initAttributes only, which sets everything initView would.
     */
    public CustomViewSummaryAndDialogNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomViewSummaryAndDialogNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomViewSummaryAndDialogNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    /**
     * Builds every child once per instance. Children are added in addView order: the row container
     * first, then the pro row appended by setProSummary, then the separator last. setupProLayout
     * is called on the inner row in between.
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

        RelativeLayout mRelativeLayout = new RelativeLayout(getContext());
        LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        mRelativeLayout.setLayoutParams(relativeLayoutParams);

        LinearLayout mLinearLayout = new LinearLayout(getContext());
        LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1.0f);
        mLinearLayout.setLayoutParams(linearLayoutParams);
        // The row gets a 10dp top margin and a 3dp bottom margin, so contentLayout below needs
        // only right padding.
        linearLayoutParams.topMargin = LocaleUtils.dpToPx(getContext(), 10);
        linearLayoutParams.bottomMargin = LocaleUtils.dpToPx(getContext(), 3);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        newTagView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParamsIv = new RelativeLayout
                .LayoutParams(LocaleUtils.dpToPx(getContext(), 50), LocaleUtils.dpToPx(getContext(), 50));
        layoutParamsIv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newTagView.setLayoutParams(layoutParamsIv);

        Drawable mDrawable = getResources().getDrawable(R.drawable.new_tag);
        newTagView.setImageDrawable(mDrawable);
        newTagView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The badge starts hidden.
        setNewVisibility(false);

        // Added after the row, so the badge is drawn over its right end.
        mRelativeLayout.addView(mLinearLayout);
        mRelativeLayout.addView(newTagView);

        // The separator is built here but added only after the pro row, so it ends up below that
        // row.
        View separator = new View(getContext());
        LayoutParams separatorParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LocaleUtils.dpToPx(getContext(), 1), 1.0f);
        separatorParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        separator.setLayoutParams(separatorParams);

        separator.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));

        // Only the row container is added now; the pro row and the separator follow later.
        this.addView(mRelativeLayout);

        contentLayout = new LinearLayout(getContext());
        LayoutParams layoutParamsContentLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1.0f);
        contentLayout.setLayoutParams(layoutParamsContentLayout);
        contentLayout.setPadding(0, 0, LocaleUtils.dpToPx(getContext(), 3), 0);

        // Reads the same attribute set as CustomViewSummaryAndDialog, including cvSummary;
        // cvAnimated is not read here.
        TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewSummaryAndDialog, 0, 0);

        // cvBackground defaults to true.
        boolean setDefaultBackground = arr.getBoolean(R.styleable.CustomViewSummaryAndDialog_cvBackground, true);
        if (setDefaultBackground)
            this.setBackgroundResource(R.drawable.custom_option_appearance);

        mLinearLayout.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        String titleString = arr.getString(R.styleable.CustomViewSummaryAndDialog_cvTitle);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(getContext());
        titleView.setText(titleString);
        titleView.setTextSize(17);
        titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
        contentLayout.addView(titleView);

        // The summary starts from cvSummary; if that attribute is not set, getString returns null.
        String summaryStr = arr.getString(R.styleable.CustomViewSummaryAndDialog_cvSummary);

        setSummary(summaryStr);

        // Must run after contentLayout is filled and before the separator is added, so the pro row
        // sits between the main row and the divider.
        setProSummary(getResources().getString(R.string.only_pro_summary));

        // The inner row is passed to setupProLayout before the optional icon is appended to it.
        setupProLayout(mLinearLayout);
        this.addView(separator);

        // When cvHasIcon is true, both cvIcon and cvIconDisabled must be set, since a colour
        // filter is applied to each drawable right after it is read.
        hasIcon = arr.getBoolean(R.styleable.CustomViewSummaryAndDialog_cvHasIcon, false);
        if (hasIcon) {
            iconView = new ImageView(getContext());
            LayoutParams iconViewparams = new LinearLayout.LayoutParams(
                    LocaleUtils.dpToPx(getContext(), 26), LocaleUtils.dpToPx(getContext(), 26));
            iconViewparams.bottomMargin = LocaleUtils.dpToPx(getContext(), 3);
            iconViewparams.leftMargin = LocaleUtils.dpToPx(getContext(), 3);
            iconViewparams.topMargin = LocaleUtils.dpToPx(getContext(), 3);
            iconViewparams.rightMargin = LocaleUtils.dpToPx(getContext(), 15);
            iconView.setLayoutParams(iconViewparams);

            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            iconDrawable = arr.getDrawable(R.styleable.CustomViewSummaryAndDialog_cvIcon);
            iconDrawable.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
            iconView.setImageDrawable(iconDrawable);

            disabledIconDrawable = arr.getDrawable(R.styleable.CustomViewSummaryAndDialog_cvIconDisabled);
            disabledIconDrawable.setColorFilter(getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_IN);

            // Appended after contentLayout, which puts the 26dp icon on the right.
            mLinearLayout.addView(iconView);
        }

        // No attribute may be read after the TypedArray is recycled.
        arr.recycle();
    }

    /**
     * Creates a new summary TextView and appends it to contentLayout; initAttributes calls it
     * once.
     */
    private void setSummary(String summaryStr) {
        summaryView = new TextView(getContext());
        summaryView.setText(summaryStr);
        summaryView.setTextSize(12);
        summaryView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
        contentLayout.addView(summaryView);
    }

    /**
     * Only the one-argument constructor calls this; initAttributes repeats these settings right
     * after.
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
        // returning false keeps normal click handling going.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    CustomViewSummaryAndDialogNew.this.setAlpha(0.5f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    CustomViewSummaryAndDialogNew.this.setAlpha(1.0f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    CustomViewSummaryAndDialogNew.this.setAlpha(1.0f);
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

    /**
     * Enabled: title and summary colours, the normal drawable and a title-coloured SRC_IN filter.
     * Disabled: culoare11 for both texts and for the filter, plus the disabled drawable.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
            summaryView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
            if (hasIcon) {
                iconView.setImageDrawable(iconDrawable);
                iconView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
            }
        } else {
            titleView.setTextColor(getResources().getColor(R.color.culoare11));
            summaryView.setTextColor(getResources().getColor(R.color.culoare11));
            if (hasIcon) {
                iconView.setImageDrawable(disabledIconDrawable);
                iconView.setColorFilter(getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public void setNewVisibility(boolean isVisible) {
        newTagView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setTvText(String text) {
        titleView.setText(text);
    }

    /**
     * Builds the pro row: a 20dp tinted only_pro_version icon followed by the given text, with
     * 10dp left and bottom margins. The row is stored in the inherited proSummaryLayout field and
     * then appended to this view.
     */
    private void setProSummary(String proSummaryStr) {
        TextView mTextView = new TextView(getContext());
        // Zero width with weight 1 lets the text take all the width left after the 20dp icon and
        // its 3dp right margin.
        LayoutParams layoutParamsMtextView = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1);
        layoutParamsMtextView.gravity = Gravity.CENTER_VERTICAL;
        mTextView.setLayoutParams(layoutParamsMtextView);
        mTextView.setText(proSummaryStr);
        mTextView.setTextSize(12);
        mTextView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));

        ImageView mImageView = new ImageView(getContext());

        LayoutParams iconViewparams = new LinearLayout.LayoutParams(
                LocaleUtils.dpToPx(getContext(), 20), LocaleUtils.dpToPx(getContext(), 20));
        iconViewparams.gravity = Gravity.CENTER_VERTICAL;
        iconViewparams.rightMargin = LocaleUtils.dpToPx(getContext(), 3);
        mImageView.setLayoutParams(iconViewparams);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Drawable mDrawable = getResources().getDrawable(R.drawable.only_pro_version);
        // SRC_ATOP tints the icon's drawn pixels with the title colour.
        mDrawable.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_ATOP);

        mImageView.setImageDrawable(mDrawable);

        proSummaryLayout = new LinearLayout(getContext());
        LayoutParams layoutParamsMLinearLayot = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        layoutParamsMLinearLayot.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsMLinearLayot.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        layoutParamsMLinearLayot.bottomMargin = LocaleUtils.dpToPx(getContext(), 10);
        proSummaryLayout.setLayoutParams(layoutParamsMLinearLayot);
        proSummaryLayout.setGravity(Gravity.CENTER_VERTICAL);
        proSummaryLayout.setOrientation(LinearLayout.HORIZONTAL);

        proSummaryLayout.addView(mImageView);
        proSummaryLayout.addView(mTextView);

        this.addView(proSummaryLayout);
    }
}
