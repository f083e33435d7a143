/*
 * Builds a settings row whose title, with an optional icon, sits above a pro-only summary line and
 * a seek bar inflated from layout_seek_bar, followed by a thin separator. initView reads the
 * CustomViewSummaryAndDialog attributes and stacks contentLayout (titleBackground, then
 * summaryLayout), the seek bar row and the separator vertically. The order inside initView
 * matters: contentLayout must exist before setSummary adds to it, and the closing setEnabled(true)
 * needs titleView, summaryView, proIconView and, when showIcon is set, iconView to be in place.
 * setEnabled then switches the colours, the icon drawable and the seek bar's enabled state
 * together.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;

import unnamed.LocaleUtils;

public class CustomViewProSummaryAndSeekBar extends CustomProLinearLayout {
    /**
     * Set only when cvHasIcon is true; setEnabled swaps between enabledIcon and disabledIcon only
     * under the same flag.
     */
    public Drawable enabledIcon;
    public Drawable disabledIcon;
    public boolean showIcon;
    public CustomViewProSummaryAndSeekBar(Context context)
    {
        super(context);
        // Only this constructor runs initDefaults; initView afterwards repeats the touch listener,
        // orientation and gravity and reads showIcon from the attributes, so its values win.
        initDefaults();
        initView(null);
    }
    public CustomViewProSummaryAndSeekBar(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        initView(attrs);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomViewProSummaryAndSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
        initView(attrs);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomViewProSummaryAndSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }
    /**
     * Creates the pro notice row and keeps summaryView and proIconView in fields so setEnabled can
     * recolour them. It appends summaryLayout to contentLayout itself, so contentLayout must
     * already exist, and calling it after the title row is added places the summary beneath the
     * title.
     */
    private void setSummary(String psummary) {
        summaryView=new TextView(getContext());
        LayoutParams summaryparams=new LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
        summaryparams.gravity=Gravity.CENTER_VERTICAL;
        summaryView.setLayoutParams(summaryparams);
        summaryView.setText(psummary);
        summaryView.setTextSize(12f);
        summaryView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
        proIconView=new ImageView(getContext());
        LayoutParams proiconparams=new LayoutParams(LocaleUtils.dpToPx(getContext(),20),LocaleUtils.dpToPx(getContext(), 20));
        proiconparams.gravity=Gravity.CENTER_VERTICAL;
        proiconparams.rightMargin= LocaleUtils.dpToPx(getContext(), 3);
        proIconView.setLayoutParams(proiconparams);
        proIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Drawable premiumdrawable=getResources().getDrawable(R.drawable.only_pro_version);
        // SRC_ATOP tints only the icon's opaque pixels; setEnabled later puts a SRC_IN filter on
        // proIconView itself for the current state.
        premiumdrawable.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_ATOP);
        proIconView.setImageDrawable(premiumdrawable);
        summaryLayout=new LinearLayout(getContext());
        LayoutParams summarylayoutparams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
        summarylayoutparams.leftMargin=LocaleUtils.dpToPx(getContext(), 10);
        summarylayoutparams.bottomMargin=LocaleUtils.dpToPx(getContext(),5);
        summarylayoutparams.gravity=Gravity.CENTER_VERTICAL;
        summaryLayout.setLayoutParams(summarylayoutparams);
        summaryLayout.setGravity(Gravity.CENTER_VERTICAL);
        summaryLayout.setOrientation(HORIZONTAL);
        summaryLayout.addView(proIconView);
        summaryLayout.addView(summaryView);
        contentLayout.addView(summaryLayout);
    }
    public final void initDefaults() {
        setupTouchFeedback();
        setBackgroundResource(R.drawable.custom_option_appearance);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        showIcon=false;
    }
    public final void initView(AttributeSet attributeSet) {
        setupTouchFeedback();
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        LayoutParams rootparams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        setWeightSum(1f);
        setLayoutParams(rootparams);
        contentLayout=new LinearLayout(getContext());
        // Weight 1 gives contentLayout the vertical space left over by the fixed-height seek bar
        // row and the separator.
        LayoutParams contentparams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1f);
        contentLayout.setLayoutParams(contentparams);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setOrientation(VERTICAL);

        LinearLayout seekbarlayout=new LinearLayout(getContext());
        LayoutParams seekparams=new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The fixed height replaces WRAP_CONTENT, and the same params object is shared by
        // seekbarlayout and seekBar below, so both get this height and zero weight; changing it
        // later changes both.
        seekparams.weight=0;
        seekparams.height=LocaleUtils.dpToPx(getContext(),30);
        seekbarlayout.setLayoutParams(seekparams);
        seekbarlayout.setGravity(Gravity.CENTER_VERTICAL);
        seekbarlayout.setOrientation(HORIZONTAL);
        // Inflating with a null root drops the layout file's own layout attributes, which is why
        // params are set on the next line; the cast requires the file's root element to be a
        // SeekBar.
        seekBar=(SeekBar)LayoutInflater.from(getContext()).inflate( R.layout.layout_seek_bar,null);
        seekBar.setLayoutParams(seekparams);
        seekbarlayout.addView(seekBar);
        View separator=new View(getContext());
        LayoutParams sp=new LayoutParams(LayoutParams.MATCH_PARENT, LocaleUtils.dpToPx(getContext(), 1));
        sp.leftMargin=LocaleUtils.dpToPx(getContext(), 10);
        separator.setLayoutParams(sp);
        separator.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));
        // Add order fixes the vertical stack: content first, then the seek bar row, then the
        // separator.
        addView(contentLayout);
        addView(seekbarlayout);
        addView(separator);
        LinearLayout titleBackground=new LinearLayout(getContext());
        titleBackground.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1));
        titleBackground.setOrientation(HORIZONTAL);
        // Padding of 10 on the left and top and 0 on the right and bottom.
        titleBackground.setPadding(LocaleUtils.dpToPx(getContext(), 10),LocaleUtils.dpToPx(getContext(), 10),LocaleUtils.dpToPx(getContext(),0), LocaleUtils.dpToPx(getContext(), 0));
        // values supplies the background flag, the title and the icon attributes, and every read
        // must happen before the recycle call below.
        TypedArray values=getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.CustomViewSummaryAndDialog,0,0);
        String title=null;
        if(values.getBoolean(R.styleable.CustomViewSummaryAndDialog_cvBackground,true))
        {
            setBackgroundResource(R.drawable.custom_option_appearance);
        }
        title=values.getString(R.styleable.CustomViewSummaryAndDialog_cvTitle);
        titleBackground.setGravity(Gravity.CENTER_VERTICAL);
        titleView=new TextView(getContext());
        // Zero width with weight 1 lets the title fill the row, so an icon added after it sits at
        // the end.
        LayoutParams textviewparams=new LayoutParams(0,LayoutParams.WRAP_CONTENT,1f);
        titleView.setLayoutParams(textviewparams);
        titleView.setText(title);
        titleView.setTextSize(17f);
        titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
        titleBackground.addView(titleView);
        setupProLayout(titleBackground);
        // cvHasIcon defaults to false. When it is true, both cvIcon and cvIconDisabled must be
        // set, because getDrawable returns null for a missing attribute and setColorFilter is then
        // called on the result.
        showIcon=values.getBoolean(R.styleable.CustomViewSummaryAndDialog_cvHasIcon,false);
        if(showIcon==true)
        {
            iconView=new ImageView(getContext());
            LayoutParams iconparams=new LayoutParams(LocaleUtils.dpToPx(getContext(),24),
                    LocaleUtils.dpToPx(getContext(),24));
            iconparams.leftMargin=LocaleUtils.dpToPx(getContext(),10);
            iconparams.topMargin=LocaleUtils.dpToPx(getContext(),3);
            iconparams.rightMargin=LocaleUtils.dpToPx(getContext(),15);
            iconView.setLayoutParams(iconparams);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            enabledIcon=values.getDrawable(R.styleable.CustomViewSummaryAndDialog_cvIcon);
            enabledIcon.setColorFilter(getResources().getColor(R.color.theme_settings_title_color),PorterDuff.Mode.SRC_ATOP);
            iconView.setImageDrawable(enabledIcon);
            disabledIcon=values.getDrawable(R.styleable.CustomViewSummaryAndDialog_cvIconDisabled);
            disabledIcon.setColorFilter(getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_ATOP);
            titleBackground.addView(iconView);
        }
        values.recycle();
        contentLayout.addView(titleBackground);
        setSummary(getResources().getString(R.string.only_pro_summary));
        // Applies the enabled colours and selects enabledIcon; it has to come after setSummary,
        // since setEnabled uses summaryView and proIconView.
        this.setEnabled(true);
    }
    /**
     * Same press feedback as the check box row: alpha 0.5 on down, 1 on up or cancel, returning
     * false so the event continues to the view's own handling. Calling it again replaces the
     * previous listener, as happens when initDefaults and initView both run.
     */
    public final void setupTouchFeedback()
    {
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN)
                {
                    CustomViewProSummaryAndSeekBar.this.setAlpha(0.5f);
                }
                else if(event.getAction()== MotionEvent.ACTION_UP)
                {
                    CustomViewProSummaryAndSeekBar.this.setAlpha(1f);
                }
                else if(event.getAction()== MotionEvent.ACTION_CANCEL)
                {
                    CustomViewProSummaryAndSeekBar.this.setAlpha(1f);
                }
                return false;
            }
        });
    }
    public TextView titleView;
    public ImageView iconView;
    @Override
    public void setEnabled(boolean enabled) {
        // Enabled uses the theme title and summary colours; disabled paints title, summary, pro
        // icon and icon in culoare11. The showIcon check keeps iconView, which stays null without
        // an icon, from being touched. The icon ImageView gets a SRC_IN filter on top of the
        // SRC_ATOP filter already on its drawables.
        super.setEnabled(enabled);
        if(enabled) {
            titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
            summaryView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
            proIconView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color),PorterDuff.Mode.SRC_IN);
            if(showIcon) {
                iconView.setImageDrawable(enabledIcon);
                iconView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
            }
        }
        else
        {
            titleView.setTextColor(getResources().getColor(R.color.culoare11));
            summaryView.setTextColor(getResources().getColor(R.color.culoare11));
            proIconView.setColorFilter(getResources().getColor(R.color.culoare11),PorterDuff.Mode.SRC_IN);
            if(showIcon) {
                iconView.setImageDrawable(disabledIcon);
                iconView.setColorFilter(getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_IN);
            }
        }
        // The seek bar follows the row's enabled state, so it stops taking drags while the row is
        // disabled.
        seekBar.setEnabled(enabled);
    }
    public void setTvText(String text)
    {
        // Replaces the title read from cvTitle; its colour still follows setEnabled.
        titleView.setText(text);
    }
    public TextView summaryView;
    public SeekBar seekBar;
    public ImageView proIconView;
    public LinearLayout contentLayout;
}
