/*
 * Builds a settings row entirely in code: a title above a pro-only summary line, then a premium
 * icon and a checkbox, with an optional tag image pinned at the right and a thin separator
 * underneath. Every constructor hands its attributes to initView, which reads the
 * CustomViewCheckBox title and background flag and assembles the tree this → borderLayout (lay →
 * contentLayout, newTagView) plus the separator. setProSummary has to run before the summary
 * column is assembled, because it fills the inherited summaryLayout field that initView then adds.
 * The checkbox starts checked and is not clickable; touches on the row only fade its alpha, and
 * setEnabled recolours only the title.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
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

import unnamed.DrawableTintUtils;
import unnamed.LocaleUtils;

/**
 * The public view fields are assigned once in initView and stay null until it has run, so
 * isChecked, getText, setEnabled and setNewVisibility depend on initView having completed.
 */
public class CustomViewProCheckBox extends CustomProLinearLayout {
    public CustomViewProCheckBox(Context context)
    {
        super(context);
        // With a null AttributeSet the styled attributes fall back to their defaults, so the title
        // is empty and the background drawable is applied.
        initView(null);
    }
    public CustomViewProCheckBox(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        initView(attrs);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomViewProCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
        initView(attrs);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomViewProCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }
    /**
     * Builds the pro notice row: a fixed square icon followed by summary text with width 0 and
     * weight 1, so the text takes whatever horizontal space the icon leaves. The row is stored in
     * the inherited summaryLayout field, replacing any earlier one, but is not attached here;
     * initView adds it under the title.
     */
    private void setProSummary(String prosummary) {
        TextView summary=new TextView(getContext());
        LayoutParams summaryparams=new LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
        summaryparams.gravity=Gravity.CENTER_VERTICAL;
        summary.setLayoutParams(summaryparams);
        summary.setText(prosummary);
        summary.setTextSize(12);
        summary.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
        ImageView proicon=new ImageView(getContext());
        LayoutParams proiconparams=new LayoutParams(LocaleUtils.dpToPx(getContext(),20),LocaleUtils.dpToPx(getContext(), 20));
        proiconparams.gravity=Gravity.CENTER_VERTICAL;
        proiconparams.rightMargin= LocaleUtils.dpToPx(getContext(),3);
        proicon.setLayoutParams(proiconparams);
        proicon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Drawable premiumdrawable=getResources().getDrawable(R.drawable.only_pro_version);
        // SRC_ATOP paints the title colour only over the icon's own opaque pixels, keeping its
        // shape and transparency.
        premiumdrawable.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_ATOP);
        proicon.setImageDrawable(premiumdrawable);
        summaryLayout=new LinearLayout(getContext());
        LayoutParams summarylayoutparams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
        summarylayoutparams.gravity=Gravity.CENTER_VERTICAL;
        summaryLayout.setLayoutParams(summarylayoutparams);
        summaryLayout.setGravity(Gravity.CENTER_VERTICAL);
        summaryLayout.setOrientation(HORIZONTAL);
        summaryLayout.addView(proicon);
        summaryLayout.addView(summary);
    }
    public final void initView(AttributeSet attributeSet) {
        // A RelativeLayout lets newTagView overlap the right end of lay instead of taking its own
        // slot in the row.
        RelativeLayout borderLayout=new RelativeLayout(getContext());
        LayoutParams borderlayoutparams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        borderlayoutparams.leftMargin=LocaleUtils.dpToPx(getContext(), 10);
        borderLayout.setLayoutParams(borderlayoutparams);
        LinearLayout lay=new LinearLayout(getContext());
        LayoutParams lr=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
        lay.setLayoutParams(lr);
        // These margins are set after setLayoutParams but still apply, because lay keeps a
        // reference to the same params object and reads it at layout time.
        lr.topMargin= LocaleUtils.dpToPx(getContext(), 10);
        lr.bottomMargin= LocaleUtils.dpToPx(getContext(),10);
        lay.setGravity(Gravity.CENTER_VERTICAL);
        lay.setOrientation(LinearLayout.HORIZONTAL);
        newTagView=new ImageView(getContext());
        RelativeLayout.LayoutParams newtagparams=new RelativeLayout.LayoutParams(LocaleUtils.dpToPx(getContext(), 50),LocaleUtils.dpToPx(getContext(), 50));
        newtagparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newTagView.setLayoutParams(newtagparams);
        newTagView.setImageDrawable(getResources().getDrawable(R.drawable.new_tag));
        newTagView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Hides the tag by default; this call must follow the creation of newTagView above, since
        // setNewVisibility dereferences it.
        setNewVisibility(false);
        borderLayout.addView(lay);
        borderLayout.addView(newTagView);
        View separator=new View(getContext());
        LayoutParams sp=new LayoutParams(LayoutParams.MATCH_PARENT, LocaleUtils.dpToPx(getContext(), 1),1);
        sp.leftMargin= LocaleUtils.dpToPx(getContext(), 10);
        separator.setLayoutParams(sp);
        separator.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));
        addView(borderLayout);
        addView(separator);
        setupTouchFeedback();
        // Passing 0 for both defStyleAttr and defStyleRes means only the XML attributes and the
        // theme supply values; the style arguments given to the constructors are not consulted
        // here.
        TypedArray values=getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.CustomViewCheckBox, 0, 0);
        // These params describe this view to a parent only when it is added in code without params
        // of its own; a parent that adds it with params, as inflation does, replaces them.
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setWeightSum(1f);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        contentLayout=new LinearLayout(getContext());
        LayoutParams contentparams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1f);
        contentLayout.setLayoutParams(contentparams);
        // Padding order is left, top, right, bottom: none on the left, 5 on top and bottom and 10
        // on the right.
        contentLayout.setPadding(0, LocaleUtils.dpToPx(getContext(), 5), LocaleUtils.dpToPx(getContext(), 10), LocaleUtils.dpToPx(getContext(), 5));
        boolean enabledefaultcolorproperty=true;
        String title=null;
        try
        {
            // cvBackground defaults to true, so the custom_option_appearance background is applied
            // unless the layout sets it to false.
            enabledefaultcolorproperty=values.getBoolean(R.styleable.CustomViewCheckBox_cvBackground,true);
            title=values.getString(R.styleable.CustomViewCheckBox_cvTitle);
            // the dimension is read but not used
            values.getDimension(R.styleable.CustomViewCheckBox_cvTextSize,0);
        }
        finally
        {
            // Recycling in finally returns the TypedArray even if a read throws; values must not
            // be used after this point.
            values.recycle();
        }
        if(enabledefaultcolorproperty)
        {
            setBackgroundResource(R.drawable.custom_option_appearance);
        }
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleView=new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(17f);
        titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
        LayoutParams textviewparams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        textviewparams.gravity=Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(textviewparams);
        // Must precede the summary column below, which adds the summaryLayout this call creates.
        setProSummary(getResources().getString(R.string.only_pro_summary));
        LinearLayout summary=new LinearLayout(getContext());
        // Weight 1 lets the title and summary column take the leftover width, pushing the premium
        // icon and checkbox to the end of the row.
        LayoutParams summaryparams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1);
        summaryparams.weight=1.0f;
        summary.setLayoutParams(summaryparams);
        summary.setGravity(Gravity.CENTER_VERTICAL);
        summary.setOrientation(LinearLayout.VERTICAL);
        summary.addView(titleView);
        summary.addView(summaryLayout);
        contentLayout.addView(summary);
        checkBox=new BehavingCheckBox(getContext());
        LayoutParams checkboxparams=new LayoutParams(LocaleUtils.dpToPx(getContext(), 30),LocaleUtils.dpToPx(getContext(), 30));
        checkboxparams.gravity=Gravity.CENTER_VERTICAL;
        checkBox.setLayoutParams(checkboxparams);
        Drawable checkboxdrawable=DrawableTintUtils.wrap(getResources().getDrawable(R.drawable.checkbox_selector));
        // ColorStateList uses the first row that matches the current state: the negated attribute
        // matches unchecked, so unchecked draws in theme_title_text_color and checked in
        // theme_dominant_check_color.
        int[][] states=
                {
                        {-android.R.attr.state_checked},
                        {android.R.attr.state_checked}
                };
        int[] colors=new int[]{
                getResources().getColor(R.color.theme_title_text_color),
                getResources().getColor(R.color.theme_dominant_check_color)
        };
        ColorStateList stateList=new ColorStateList(states, colors);
        DrawableTintUtils.setTintList(checkboxdrawable, stateList);
        checkBox.setButtonDrawable(checkboxdrawable);
        // The box is always built checked and cannot be toggled by tapping it, so isChecked
        // reports true unless other code changes checkBox.
        checkBox.setChecked(true);
        checkBox.setClickable(false);
        // Runs while contentLayout holds only the summary column; the premium icon and checkbox
        // are appended after it.
        setupProLayout(contentLayout);
        ImageView premiumview=new ImageView(getContext());
        LayoutParams premiumparams=new LayoutParams(LocaleUtils.dpToPx(getContext(), 24),LocaleUtils.dpToPx(getContext(), 24));
        premiumparams.gravity=Gravity.CENTER;
        premiumparams.rightMargin=LocaleUtils.dpToPx(getContext(),5);
        premiumparams.leftMargin=LocaleUtils.dpToPx(getContext(),10);
        premiumview.setLayoutParams(premiumparams);
        premiumview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Drawable premiumdrawable=getResources().getDrawable(R.drawable.ic_premium);
        // SRC_IN keeps the icon's alpha but fills it flat with the title colour; the same filter
        // is set again on the ImageView below.
        premiumdrawable.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
        premiumview.setImageDrawable(premiumdrawable);
        premiumview.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN );
        contentLayout.addView(premiumview);
        contentLayout.addView(checkBox);
        // Attaching contentLayout to lay completes the tree, since lay already sits inside
        // borderLayout, this view's first child.
        lay.addView(contentLayout);
    }
    /**
     * Dims the row to half alpha on press and restores full alpha on release or cancel. It
     * compares getAction directly, so other action values leave the alpha as it is. It returns
     * false so the event still reaches the view's normal touch handling and click listeners.
     */
    public final void setupTouchFeedback() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN)
                {
                    CustomViewProCheckBox.this.setAlpha(0.5f);
                }
                else if(event.getAction()== MotionEvent.ACTION_UP)
                {
                    CustomViewProCheckBox.this.setAlpha(1f);
                }
                else if(event.getAction()== MotionEvent.ACTION_CANCEL)
                {
                    CustomViewProCheckBox.this.setAlpha(1f);
                }
                return false;
            }
        });
    }
    public TextView titleView;
    public BehavingCheckBox checkBox;
    public ImageView newTagView;
    public LinearLayout contentLayout;
    public boolean isChecked()
    {
        // Reads the embedded checkbox; the row keeps no checked flag of its own.
        return checkBox.isChecked();
    }
    public String getText()
    {
        // Returns the title from cvTitle; a row without a title gives an empty string, because
        // TextView stores a null text as empty.
        return titleView.getText().toString();
    }
    @Override
    public void setEnabled(boolean enabled) {
        // Calls super first so the view's own enabled state changes, then recolours the title
        // only; the checkbox, icons and summary keep their colours.
        super.setEnabled(enabled);
        if(enabled) {
            titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
        }
        else
        {
            titleView.setTextColor(getResources().getColor(R.color.culoare11));
        }
    }
    public void setNewVisibility(boolean visibility)
    {
        // True shows the tag; false uses GONE rather than INVISIBLE, so the hidden tag takes no
        // layout space.
        newTagView.setVisibility(visibility==true?VISIBLE:GONE);
    }
}
