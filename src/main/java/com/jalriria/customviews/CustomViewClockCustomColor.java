/*
 * Builds in code a settings row for a custom color choice: a title, a pro-only summary line, a
 * star icon and a checkbox, above an edit button and a separator. Selection is shown by a checkbox
 * that can't be clicked, and setChooseColorEnabled keeps the edit button's colors, background and
 * click listener in step with it. Tapping the top row sends onSelected to the CustomColorDelegate,
 * then checks the box and enables editing. Tapping the edit row, only while enabled, calls
 * onEditRequested. The view fills the proSummaryLayout field it inherits from
 * CustomProLinearLayout and passes the top row to the inherited setupProLayout.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;

import unnamed.DrawableTintUtils;
import unnamed.LocaleUtils;

public class CustomViewClockCustomColor extends CustomProLinearLayout {
    public TextView titleView;
    /**
     * The full-width row around editButton. The edit click listener is attached here, so the whole
     * row reacts, not just the button.
     */
    public LinearLayout editLayout;
    /**
     * Kept as a field because setProSummary appends its row to it, below the title.
     */
    public LinearLayout textLayout;
    public LinearLayout editButton;
    public TextView editTextView;
    public ImageView colorIcon;
    public BehavingCheckBox checkBox;
    /**
     * Starts as EMPTY_DELEGATE so click handlers can call it without a null check.
     */
    public CustomColorDelegate delegate = EMPTY_DELEGATE;

    /**
     * No-op delegate, used whenever no listener has been set or null is passed to setDelegate.
     */
    public static CustomColorDelegate EMPTY_DELEGATE = new CustomColorDelegate() {

        @Override
        public void onSelected() {
        }

        @Override
        public void onEditRequested() {
        }
    };

    /**
     * Only this constructor runs initViews and so sets the background. buildLayout then switches
     * the orientation to vertical and replaces the touch listener with a new one.
     */
    public CustomViewClockCustomColor(Context context) {
        super(context);
        initViews();
        buildLayout(null);
    }

    /**
     * Dims the whole view to half opacity while pressed and restores it on release or cancel.
     */
    public final void setupTouchAlpha() {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setAlpha(1f);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setAlpha(1f);
                }
                // Returns false so the event still reaches normal touch and click handling.
                return false;
            }
        });
    }

    public String getText() {
        return titleView.getText().toString();
    }

    /**
     * Reads the checkbox, which is the only record of whether this option is selected.
     */
    public boolean isOptionChecked() {
        return checkBox.isChecked();
    }

    /**
     * Keeps the checkbox and edit button in step: checking enables editing, and unchecking mutes
     * it and removes its listener.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        setChooseColorEnabled(checked);
    }

    public void setDelegate(CustomColorDelegate d) {
        delegate = d;
        // Null is replaced with EMPTY_DELEGATE, so the delegate field is never null.
        if (d == null) {
            delegate = EMPTY_DELEGATE;
        }
    }

    public final void initViews() {
        setupTouchAlpha();
        this.setBackgroundResource(R.drawable.custom_option_appearance);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Like the other attribute constructors, this one skips initViews; buildLayout never reads
     * attrs.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomViewClockCustomColor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildLayout(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomViewClockCustomColor(Context context, AttributeSet attrs, int defStyle, int defStyleR) {
        super(context, attrs, defStyle, defStyleR);
        buildLayout(attrs);
    }

    public CustomViewClockCustomColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(attrs);
    }

    /**
     * Switches the edit controls between an active and a muted look. When enabled they use the
     * title color, the selector background and a listener that forwards taps to onEditRequested;
     * when disabled they use the muted color and the disabled background.
     */
    private void setChooseColorEnabled(boolean enabled) {
        if (enabled) {
            editTextView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
            colorIcon.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
            editButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.outline_transparent_button_selector));
            editLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    delegate.onEditRequested();
                }
            });
        } else {
            editTextView.setTextColor(getResources().getColor(R.color.culoare11));
            colorIcon.setColorFilter(getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_IN);
            editButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.outline_transparent_button_disable));
            // With the listener cleared, taps on the edit row no longer reach the delegate while
            // the option is unselected.
            editLayout.setOnClickListener(null);
        }
    }

    /**
     * Order matters here. textLayout is created before setProSummary, which appends to it, and
     * every edit view exists before setChooseColorEnabled(false) styles them. Children are added
     * to this vertical view as top row, edit row, separator.
     */
    public final void buildLayout(AttributeSet attrs) {
        setupTouchAlpha();

        //Set layout params
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);

        //MAIN LAYOUT
        LinearLayout mainLayout = new LinearLayout(getContext());
        LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        mainLayoutParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        mainLayoutParams.topMargin = LocaleUtils.dpToPx(getContext(), 10);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        //TEXT LAYOUT
        textLayout = new LinearLayout(getContext());
        // Zero width with weight 1 lets the text column fill the space left beside the star and
        // checkbox.
        LayoutParams textLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        textLayoutParams.weight = 1.0f;
        textLayout.setLayoutParams(textLayoutParams);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        //TITLE
        titleView = new TextView(getContext());
        titleView.setText(getResources().getString(R.string.custom_color_title));
        titleView.setTextSize(17.0f);
        titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
        LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(titleViewParams);
        textLayout.addView(titleView);

        //SUMMARY
        setProSummary(getResources().getString(R.string.only_pro_summary));

        mainLayout.addView(textLayout);
        // Receives the top row once the text column is in it, before the star and checkbox are
        // added.
        setupProLayout(mainLayout);

        //Pro star
        ImageView proStar = new ImageView(getContext());
        LayoutParams starParams = new LayoutParams(LocaleUtils.dpToPx(getContext(), 24), LocaleUtils.dpToPx(getContext(), 24));
        starParams.gravity = Gravity.CENTER;
        starParams.rightMargin = LocaleUtils.dpToPx(getContext(), 5);
        starParams.leftMargin = LocaleUtils.dpToPx(getContext(), 5);
        proStar.setLayoutParams(starParams);
        proStar.setScaleType(ScaleType.FIT_CENTER);
        Drawable starDrawable = getResources().getDrawable(R.drawable.ic_premium);
        starDrawable.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
        proStar.setImageDrawable(starDrawable);
        proStar.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
        mainLayout.addView(proStar);

        //Checkbox
        checkBox = new BehavingCheckBox(getContext());
        LayoutParams checkParams = new LayoutParams(LocaleUtils.dpToPx(getContext(), 30), LocaleUtils.dpToPx(getContext(), 30));
        checkParams.gravity = Gravity.CENTER_VERTICAL;
        checkParams.rightMargin = LocaleUtils.dpToPx(getContext(), 10);
        checkBox.setLayoutParams(checkParams);
        Drawable checkboxBtn = getResources().getDrawable(R.drawable.checkbox_selector);
        checkboxBtn = DrawableTintUtils.wrap(checkboxBtn);
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked selected
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.theme_title_text_color),
                getResources().getColor(R.color.theme_dominant_check_color)
        };
        DrawableTintUtils.setTintList(checkboxBtn, new ColorStateList(states, colors));
        checkBox.setButtonDrawable(checkboxBtn);
        // Starts unchecked and not clickable, so the box only shows state; mainLayout's click
        // handler is what checks it.
        checkBox.setChecked(false);
        checkBox.setClickable(false);
        mainLayout.addView(checkBox);

        //OPTIONS LAYOUT
        editLayout = new LinearLayout(getContext());
        LayoutParams optionsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        optionsParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        optionsParams.topMargin = LocaleUtils.dpToPx(getContext(), 5);
        optionsParams.bottomMargin = LocaleUtils.dpToPx(getContext(), 5);
        editLayout.setLayoutParams(optionsParams);
        // The edit button is centered in a full-width row, so taps on the empty space around it
        // also count as edit taps.
        editLayout.setGravity(Gravity.CENTER);
        editLayout.setOrientation(LinearLayout.HORIZONTAL);

        //EDIT BUTTON
        editButton = new LinearLayout(getContext());
        LayoutParams editButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editButton.setLayoutParams(editButtonParams);
        editButton.setGravity(Gravity.CENTER);
        editButton.setOrientation(HORIZONTAL);
        editButton.setPadding(LocaleUtils.dpToPx(getContext(), 13), LocaleUtils.dpToPx(getContext(), 5), LocaleUtils.dpToPx(getContext(), 15), LocaleUtils.dpToPx(getContext(), 5));
        editButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.outline_transparent_button_selector));

        //COLOR ICON
        colorIcon = new ImageView(getContext());
        LayoutParams colorIconParams = new LayoutParams(LocaleUtils.dpToPx(getContext(), 22), LocaleUtils.dpToPx(getContext(), 22));
        colorIconParams.gravity = Gravity.CENTER;
        colorIconParams.rightMargin = LocaleUtils.dpToPx(getContext(), 5);
        colorIcon.setLayoutParams(colorIconParams);
        colorIcon.setScaleType(ScaleType.FIT_CENTER);
        Drawable colorDrawable = getResources().getDrawable(R.drawable.ic_color_icon);
        colorDrawable.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
        colorIcon.setImageDrawable(colorDrawable);
        colorIcon.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);

        //EDIT TEXT VIEW
        editTextView = new TextView(getContext());
        editTextView.setText(getResources().getString(R.string.edit_custom_color));
        editTextView.setTextSize(13.0f);
        editTextView.setGravity(Gravity.CENTER);
        editTextView.setAllCaps(true);
        editTextView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
        LayoutParams editTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editTextParams.topMargin = LocaleUtils.dpToPx(getContext(), 3);
        editTextParams.bottomMargin = LocaleUtils.dpToPx(getContext(), 3);
        editTextParams.gravity = Gravity.CENTER;
        editTextView.setLayoutParams(editTextParams);

        //Add image and text to edit button
        editButton.addView(colorIcon);
        editButton.addView(editTextView);

        //Add edit button to edit layout
        editLayout.addView(editButton);

        //SEPARATOR
        View separator = new View(getContext());
        LayoutParams separatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LocaleUtils.dpToPx(getContext(), 1));
        separatorParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        separator.setLayoutParams(separatorParams);
        separator.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));

        // This initial state matches the unchecked box: the edit controls are muted and there is
        // no edit listener.
        setChooseColorEnabled(false);

        //add layouts
        addView(mainLayout);
        addView(editLayout);
        addView(separator);

        //listeners
        mainLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The delegate gets onSelected before this view checks itself, so isOptionChecked
                // still returns the old value inside the callback. Nothing here unchecks the box;
                // only setChecked(false) does that.
                delegate.onSelected();
                setChooseColorEnabled(true);
                checkBox.setChecked(true);
            }
        });
    }

    /**
     * Builds a row of a 20dp star and the summary text, stores it in the inherited
     * proSummaryLayout field and appends it to textLayout below the title. Each call appends
     * another row and points proSummaryLayout at the newest one.
     */
    private void setProSummary(String summary) {
        TextView proSummary = new TextView(getContext());
        // Zero width with weight 1 lets the summary text fill the row after the fixed-size star.
        LayoutParams proParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        proParams.weight = 1.0f;
        proParams.gravity = Gravity.CENTER_VERTICAL;
        proSummary.setLayoutParams(proParams);
        proSummary.setText(summary);
        proSummary.setTextSize(12.0f);
        proSummary.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));

        ImageView proStar = new ImageView(getContext());
        LayoutParams starParams = new LayoutParams(LocaleUtils.dpToPx(getContext(), 20), LocaleUtils.dpToPx(getContext(), 20));
        starParams.gravity = Gravity.CENTER_VERTICAL;
        starParams.rightMargin = LocaleUtils.dpToPx(getContext(), 3);
        proStar.setLayoutParams(starParams);
        proStar.setScaleType(ScaleType.FIT_CENTER);
        Drawable starDrawable = getResources().getDrawable(R.drawable.only_pro_version);
        starDrawable.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
        proStar.setImageDrawable(starDrawable);

        proSummaryLayout = new LinearLayout(getContext());
        LayoutParams proLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        proLayoutParams.rightMargin = LocaleUtils.dpToPx(getContext(), 10);
        proLayoutParams.bottomMargin = LocaleUtils.dpToPx(getContext(), 5);
        proLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        proSummaryLayout.setLayoutParams(proLayoutParams);
        proSummaryLayout.setGravity(Gravity.CENTER_VERTICAL);
        proSummaryLayout.setOrientation(LinearLayout.HORIZONTAL);

        proSummaryLayout.addView(proStar);
        proSummaryLayout.addView(proSummary);

        textLayout.addView(proSummaryLayout);
    }

    // --------------- INTERFACE ------------------//

    public interface CustomColorDelegate {

        /**
         * Fired when the top row is tapped, before the checkbox is checked and editing is enabled.
         */
        public void onSelected();

        /**
         * Fired only while editing is enabled, by a tap anywhere on the edit row.
         */
        public void onEditRequested();
    }

}
