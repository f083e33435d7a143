/*
 * Builds in code a settings row for choosing a clock color scheme: a title and summary beside a
 * checkbox, a row of four color options, and a separator line below. Each constructor calls
 * buildLayout, which creates the views and fills the options through populateColorOptions. That
 * method is called again on every change and rebuilds the whole option row from the
 * WidgetRepository palettes. The current choice is kept in selectedColorId as the option index
 * plus one. Taps are reported to a ColorsDelegate, with EMPTY_DELEGATE used when none is set, and
 * callers push state back in through setEnabled.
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

import java.util.ArrayList;

import unnamed.ColorScheme;
import unnamed.DrawableTintUtils;
import unnamed.LocaleUtils;
import unnamed.WidgetRepository;

public class CustomViewClockColors extends LinearLayout {
    public BehavingCheckBox checkBox;
    public TextView titleView;
    public TextView summaryView;
    public LinearLayout optionsLayout;
    /**
     * Holds the sunrise, daylight, sunset and night icons in that order. Option index 0 to 3 takes
     * its icon from here, so the list must be filled before populateColorOptions runs.
     */
    public ArrayList<Drawable> sunIcons;
    /**
     * One-based: the option index plus one. Tapping the third option (index 2) stores 3, and
     * buildLayout starts it at 2 to match the preselected index 1.
     */
    public int selectedColorId;
    /**
     * Starts as EMPTY_DELEGATE so click handlers can call it without a null check.
     */
    public ColorsDelegate delegate = EMPTY_DELEGATE;

    /**
     * No-op delegate, used whenever no listener has been set or null is passed to setDelegate.
     */
    public static ColorsDelegate EMPTY_DELEGATE = new ColorsDelegate() {

        @Override
        public void onColorSelected() {
        }

        @Override
        public void onDefaultSelected() {
        }

    };

    /**
     * Only this constructor runs initViews, which sets the background and gravity. buildLayout
     * then switches the orientation to vertical and sets the touch listener again, which replaces
     * the one set by initViews.
     */
    public CustomViewClockColors(Context context) {
        super(context);
        initViews();
        buildLayout(null);
    }

    /**
     * Dims the whole view to half opacity while a finger is down and restores full opacity on
     * release or cancel.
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
                // Returning false leaves the event unconsumed, so the view's normal touch and
                // click handling still runs.
                return false;
            }
        });
    }

    /**
     * Returns the one-based id, not the zero-based option index; subtract one to get the position
     * in the option row.
     */
    public int getSelectedColorId() {
        return selectedColorId;
    }

    public String getText() {
        return titleView.getText().toString();
    }

    /**
     * Null is replaced with EMPTY_DELEGATE, so the delegate field is never null.
     */
    public void setDelegate(ColorsDelegate d) {
        delegate = d;
        if (d == null) {
            delegate = EMPTY_DELEGATE;
        }
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * A two-argument overload beside View.setEnabled(boolean), not an override. colorId is the
     * zero-based option index: it picks the highlighted option and is stored as colorId + 1, so
     * passing 0 selects the first option and getSelectedColorId then returns 1. When checked is
     * false, the options are drawn in the muted color and get no click listeners.
     */
    public void setEnabled(boolean checked, int colorId) {
        checkBox.setChecked(checked);
        selectedColorId = colorId + 1;
        populateColorOptions(colorId, checked);
    }

    public final void initViews() {
        setupTouchAlpha();
        this.setBackgroundResource(R.drawable.custom_option_appearance);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Like the other attribute constructors, this one skips initViews and goes straight to
     * buildLayout; buildLayout never reads attrs.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomViewClockColors(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildLayout(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomViewClockColors(Context context, AttributeSet attrs, int defStyle, int defStyleR) {
        super(context, attrs, defStyle, defStyleR);
        buildLayout(attrs);
    }

    public CustomViewClockColors(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(attrs);
    }

    /**
     * Builds the view tree. The sun icons come first because populateColorOptions reads them. Then
     * come mainLayout with the text column and checkbox, then optionsLayout, then the separator,
     * added to this view from top to bottom in that order.
     */
    public final void buildLayout(AttributeSet attrs) {
        setupTouchAlpha();

        sunIcons = new ArrayList<>();
        sunIcons.add(getResources().getDrawable(R.drawable.ic_sunrise));
        sunIcons.add(getResources().getDrawable(R.drawable.ic_daylight));
        sunIcons.add(getResources().getDrawable(R.drawable.ic_sunset));
        sunIcons.add(getResources().getDrawable(R.drawable.ic_night));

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
        LinearLayout textLayout = new LinearLayout(getContext());
        // Zero width with weight 1 lets the text column take all the horizontal space left beside
        // the fixed 30dp checkbox.
        LayoutParams textLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        textLayoutParams.weight = 1.0f;
        textLayout.setLayoutParams(textLayoutParams);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        //TITLE
        titleView = new TextView(getContext());
        titleView.setText(getResources().getString(R.string.default_colors));
        titleView.setTextSize(17.0f);
        titleView.setTextColor(getResources().getColor(R.color.theme_settings_title_color));
        LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(titleViewParams);
        textLayout.addView(titleView);

        //SUMMARY
        summaryView = new TextView(getContext());
        summaryView.setText(getResources().getString(R.string.daylight_color));
        summaryView.setTextSize(13.0f);
        summaryView.setTextColor(getResources().getColor(R.color.theme_settings_summary_color));
        LayoutParams summaryViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        summaryViewParams.gravity = Gravity.CENTER_VERTICAL;
        summaryView.setLayoutParams(summaryViewParams);
        textLayout.addView(summaryView);

        mainLayout.addView(textLayout);

        //Checkbox
        checkBox = new BehavingCheckBox(getContext());
        LayoutParams checkParams = new LayoutParams(LocaleUtils.dpToPx(getContext(), 30), LocaleUtils.dpToPx(getContext(), 30));
        checkParams.gravity = Gravity.CENTER_VERTICAL;
        checkParams.rightMargin = LocaleUtils.dpToPx(getContext(), 10);
        checkBox.setLayoutParams(checkParams);
        Drawable checkboxBtn = getResources().getDrawable(R.drawable.checkbox_selector);
        checkboxBtn = DrawableTintUtils.wrap(checkboxBtn);
        // ColorStateList uses the first entry whose states match. The unchecked entry maps to the
        // title text color and the checked entry to the dominant check color.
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
        // Starts checked and not clickable, so the checkbox only shows state. Taps go to
        // mainLayout, which tells the delegate but does not toggle the box; the box changes only
        // through setEnabled.
        checkBox.setChecked(true);
        checkBox.setClickable(false);
        mainLayout.addView(checkBox);

        //OPTIONS LAYOUT
        optionsLayout = new LinearLayout(getContext());
        LayoutParams optionsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        optionsParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        optionsParams.topMargin = LocaleUtils.dpToPx(getContext(), 5);
        optionsLayout.setLayoutParams(optionsParams);
        optionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // optionsLayout must exist before this call, because populateColorOptions clears it first.
        // Index 1 is preselected, and the next line sets the matching one-based id 2 by hand,
        // because populateColorOptions never touches selectedColorId.
        populateColorOptions(1, true);
        selectedColorId = 2;

        //SEPARATOR
        View separator = new View(getContext());
        LayoutParams separatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LocaleUtils.dpToPx(getContext(), 1));
        separatorParams.leftMargin = LocaleUtils.dpToPx(getContext(), 10);
        separator.setLayoutParams(separatorParams);
        separator.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));

        //add layouts
        addView(mainLayout);
        addView(optionsLayout);
        addView(separator);

        //listeners
        mainLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only tells the delegate; the selection and checkbox state are left for the
                // caller to update.
                delegate.onDefaultSelected();
            }
        });
    }

    /**
     * Throws away and recreates every option view on each call instead of updating them.
     * selectedId is zero-based and decides which option shows its check mark. enabled picks the
     * title color or the muted color for icons, text and check marks, and decides whether the
     * options get click listeners.
     */
    public void populateColorOptions(int selectedId, boolean enabled) {
        optionsLayout.removeAllViews();
        // Palettes are read again on every rebuild. Their count sets the column weights, the title
        // lookup and where separators go.
        ArrayList<ColorScheme> colors = WidgetRepository.getInstance(getContext()).getPalettes();
        // There are 4 options, one per sun icon
        for (int index = 0; index < 4; index++) {

            //Create color scheme layout
            LinearLayout colorLayout = new LinearLayout(getContext());
            LayoutParams colorLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            // Weights are relative, so giving every column the same 1/colors.size() splits the row
            // into four equal columns; with three palettes each weight is 0.333.
            colorLayoutParams.weight = 1.0f / colors.size();
            colorLayout.setLayoutParams(colorLayoutParams);
            colorLayout.setGravity(Gravity.CENTER);
            colorLayout.setOrientation(LinearLayout.VERTICAL);
            colorLayout.setPadding(LocaleUtils.dpToPx(getContext(), 3), LocaleUtils.dpToPx(getContext(), 3), LocaleUtils.dpToPx(getContext(), 3), LocaleUtils.dpToPx(getContext(), 3));

            //Create the image and text layout
            LinearLayout imageTextLayout = new LinearLayout(getContext());
            LayoutParams imageTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageTextLayout.setLayoutParams(imageTextLayoutParams);
            imageTextLayout.setGravity(Gravity.CENTER);
            imageTextLayout.setOrientation(LinearLayout.HORIZONTAL);

            //Build the sun image
            ImageView sunImage = new ImageView(getContext());
            LayoutParams sunImageParams = new LayoutParams(LocaleUtils.dpToPx(getContext(), 20), LocaleUtils.dpToPx(getContext(), 20));
            sunImageParams.gravity = Gravity.CENTER;
            sunImageParams.rightMargin = LocaleUtils.dpToPx(getContext(), 3);
            sunImage.setLayoutParams(sunImageParams);
            sunImage.setScaleType(ScaleType.FIT_CENTER);
            // The same four Drawable objects are reused on every rebuild, so this color filter
            // replaces the one set by the previous call.
            Drawable sunDrawable = sunIcons.get(index);
            sunDrawable.setColorFilter(enabled ? getResources().getColor(R.color.theme_settings_title_color) : getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_ATOP);
            sunImage.setImageDrawable(sunDrawable);

            //Build the color text
            TextView colorText = new TextView(getContext());
            // The option whose index equals the palette count gets the custom color title instead
            // of a palette title. With three palettes, indices 0 to 2 show palette titles and
            // index 3 shows the custom title.
            if (index != colors.size()) {
                colorText.setText(colors.get(index).getTitle());
            } else {
                colorText.setText(getResources().getString(R.string.custom_color_title));
            }
            colorText.setTextSize(12.0f);
            colorText.setGravity(Gravity.CENTER);
            colorText.setAllCaps(true);
            colorText.setTextColor(enabled ? getResources().getColor(R.color.theme_settings_title_color) : getResources().getColor(R.color.culoare11));
            LayoutParams colorTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            colorTextParams.gravity = Gravity.CENTER;
            colorText.setLayoutParams(colorTextParams);

            //Build the check mark - only visible if selected
            ImageView checkMark = new ImageView(getContext());
            LayoutParams checkMarkParams = new LayoutParams(LocaleUtils.dpToPx(getContext(), 20), LocaleUtils.dpToPx(getContext(), 20));
            checkMarkParams.gravity = Gravity.CENTER;
            checkMarkParams.topMargin = LocaleUtils.dpToPx(getContext(), 3);
            checkMark.setLayoutParams(checkMarkParams);
            checkMark.setScaleType(ScaleType.FIT_CENTER);
            checkMark.setTag("CHECK_MARK");
            Drawable checkDrawable = getResources().getDrawable(R.drawable.check_mark);
            checkDrawable.setColorFilter(enabled ? getResources().getColor(R.color.theme_settings_title_color) : getResources().getColor(R.color.culoare11), PorterDuff.Mode.SRC_ATOP);
            checkMark.setImageDrawable(checkDrawable);
            // Only the option at selectedId shows its check mark; GONE takes the others out of the
            // layout entirely.
            checkMark.setVisibility(index == selectedId ? View.VISIBLE : View.GONE);

            //Create the color separator
            View separator = new View(getContext());
            LayoutParams separatorParams = new LayoutParams(LocaleUtils.dpToPx(getContext(), 1), LayoutParams.MATCH_PARENT);
            separatorParams.topMargin = LocaleUtils.dpToPx(getContext(), 8);
            separatorParams.bottomMargin = LocaleUtils.dpToPx(getContext(), 8);
            separator.setLayoutParams(separatorParams);
            separator.setBackgroundColor(getResources().getColor(R.color.theme_settings_background_separator_color));

            //Add the elements to the color scheme
            imageTextLayout.addView(sunImage);
            imageTextLayout.addView(colorText);
            colorLayout.addView(imageTextLayout);
            colorLayout.addView(checkMark);
            // The view id carries the zero-based option index to the click listener below, which
            // reads it back with v.getId().
            colorLayout.setId(index);
            // Disabled options get no listener, so tapping them selects nothing.
            if (enabled) {
                colorLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stored as index plus one before the delegate is told, so onColorSelected
                        // can already read the new id through getSelectedColorId.
                        selectedColorId = v.getId() + 1;

                        delegate.onColorSelected();
                        // Rebuilds the row to move the check mark; the tapped view is removed from
                        // optionsLayout during its own click.
                        populateColorOptions(v.getId(), true);
                    }
                });
            }
            //Add the color scheme to the layout
            optionsLayout.addView(colorLayout);

            //Check if we need to add a separator
            if (index != colors.size()) {
                // Uses the same test as the title: the column at the palette count gets no
                // separator after it, so with three palettes separators follow columns 0 to 2
                // only.
                optionsLayout.addView(separator);
            }
        }
    }

    /**
     * Replaces the text shown under the title.
     */
    public void setSummary(String summary) {
        summaryView.setText(summary);
    }
    // --------------- INTERFACE ------------------//

    public interface ColorsDelegate {

        /**
         * Fired when mainLayout, the row with the title and checkbox, is tapped.
         */
        public void onDefaultSelected();

        /**
         * Fired when an enabled option is tapped, after selectedColorId holds the new one-based id
         * and before the row is rebuilt.
         */
        public void onColorSelected();
    }
}
