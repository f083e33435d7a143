/*
 * Settings screen for the clock's custom color, with two modes chosen by a checkbox. When colorize
 * is on, a color picker writes the colorize color. When it is off, three seek bars set hue,
 * saturation and value. All values are read and written through the base activity's getters and
 * setters, so this screen keeps no copy of them. The bars work on a progress scale, and each
 * listener converts to and from the stored range. onResume pushes the stored values into the bars,
 * and the listeners use fromUser to tell those programmatic updates apart from user drags.
 */
package com.tellalia.rainbowclockwidget;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalriria.customviews.CustomViewCheckBoxSimple;
import com.utils.colorpicker.ColorPickerView;

import unnamed.AnalyticsHelper;
import unnamed.ColorChangeListener;
import unnamed.ProStateListener;
import unnamed.PurchasePrefs;

public class ClockColorsSettingsActivity extends WidgetPreviewProActivity implements ProStateListener {

    public LinearLayout backLayout;

    public CustomViewCheckBoxSimple colorizeCheckBox;

    public ColorPickerView colorPicker;

    public LinearLayout hslLayout;
    public SeekBar hueSeekBar;
    public SeekBar satSeekBar;
    public SeekBar lightSeekBar;
    public TextView hueText;
    public TextView satText;
    public TextView lightText;
    public LinearLayout proLayout;

    @Override
    public void refreshProButton() {
        super.refreshProButton();
        // proLayout is bound in onCreate, so this runs only correctly after onCreate has set it.
        // The layout is hidden for pro users and shown otherwise.
        boolean isPro = PurchasePrefs.isProVersion();
        proLayout.setVisibility(isPro ? View.GONE : View.VISIBLE);
    }

    /**
     * Inverse of the hue listener's conversion: the hue is shifted by 180 and scaled by 100/360
     * with integer division. For example, hue 0 gives 180*100/360 = 50, and hue 90 gives
     * 270*100/360 = 75.
     */
    public final int getHueProgress() {
        return (getCustomHue() + 180) * 100 / 360;
    }
    /**
     * Inverse of progress*2-100 in the saturation listener. For example, saturation -40 gives
     * (-40+100)/2 = 30.
     */
    public final int getSatProgress() {
        return (getCustomSaturation() + 100) / 2;
    }
    /**
     * Same mapping as saturation, applied to the value that the lightness label shows.
     */
    public final int getLightProgress() {
        return (getCustomValue() + 100) / 2;
    }

    /**
     * The labels show the stored values, not the bar progress.
     */
    public final void updateHueLabel() {
        hueText.setText(String.valueOf(getCustomHue()));
    }
    public final void updateSatLabel() {
        satText.setText(String.valueOf(getCustomSaturation()));
    }
    public final void updateLightLabel() {
        lightText.setText(String.valueOf(getCustomValue()));
    }

    @Override
    public String getTrackingName() {
        return "ClockColorsAct";
    }

    /**
     * When true, onCreate closes the screen if the base class has no settings loaded.
     */
    public boolean requiresSettings() {
        return true;
    }

    @Override
    public int getPreviewSizeIndex() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_colors_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set back layout
        backLayout = findViewById(R.id.ll_back);
        ImageView backImageView = findViewById(R.id.iv_back);
        // SRC_IN keeps the icon's shape and replaces its color with the theme title color.
        backImageView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        enableTranslucentStatusBar();

        // When settings are required but absent, the screen closes before any view other than the
        // back button is bound.
        if (requiresSettings() && getSettings() == null) {
            finish();
            return;
        }

        TextView titleView = findViewById(R.id.tv_radio_title);
        titleView.setText(getResources().getString(R.string.edit_custom_color));

        proLayout = findViewById(R.id.ll_pro);
        ImageView proImageView = findViewById(R.id.iv_pro);
        proImageView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);

        colorPicker = findViewById(R.id.colorpicker);
        // Each picker change is stored immediately as the colorize color.
        colorPicker.setListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int color, String hex) {
                setColorizeColor(color);
            }
        });
        colorPicker.setColor(getColorizeColor());

        hslLayout = findViewById(R.id.ll_hsl);
        colorizeCheckBox = findViewById(R.id.cb_colorize);
        colorizeCheckBox.setChecked(isCustomColorize());
        colorizeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler flips the check state itself, then persists the new state, logs it
                // and swaps the visible editor. Checked shows the picker and hides the HSL bars;
                // unchecked does the reverse.
                colorizeCheckBox.toggle();
                setCustomColorize(colorizeCheckBox.isChecked());
                AnalyticsHelper.logEvent(getTrackingName(), "Colorize", colorizeCheckBox.isChecked() ? "true" : "false");
                hslLayout.setVisibility(colorizeCheckBox.isChecked() ? View.GONE : View.VISIBLE);
                colorPicker.setVisibility(colorizeCheckBox.isChecked() ? View.VISIBLE : View.GONE);
                // Resyncs the picker with the stored colorize color on every mode switch.
                colorPicker.setColor(getColorizeColor());
            }
        });

        hueSeekBar = findViewById(R.id.seek_bar_hue);
        satSeekBar = findViewById(R.id.seek_bar_sat);
        lightSeekBar = findViewById(R.id.seek_bar_light);

        hueText = findViewById(R.id.tv_hue);
        satText = findViewById(R.id.tv_sat);
        lightText = findViewById(R.id.tv_light);

        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes, such as setProgress in onResume, never write settings;
                // they snap the bar to the progress derived from the stored hue. The inequality
                // check keeps setProgress from re-entering here for a value the bar already has.
                if (!fromUser) {
                    int newProgress = getHueProgress();
                    if (newProgress != progress) {
                        seekBar.setProgress(newProgress);
                    }

                    return;
                }

                // Progress is converted to a hue centred on 0. For example, 25 gives 25*360/100 -
                // 180 = -90, and 100 gives 180.
                progress = (progress * 360 / 100) - 180;
                setCustomHue(progress);
                updateHueLabel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Logs the raw bar progress, not the converted hue.
                AnalyticsHelper.logEvent(getTrackingName(), "SetCustomColorHue", String.valueOf(seekBar.getProgress()));
            }
        });

        satSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same snap-back rule as the hue bar, driven by the stored saturation.
                if (!fromUser) {
                    int newProgress = getSatProgress();
                    if (newProgress != progress) {
                        seekBar.setProgress(newProgress);
                    }

                    return;
                }

                // Progress 0 gives -100, 50 gives 0 and 75 gives 50.
                progress = (progress * 2) - 100;
                setCustomSaturation(progress);
                updateSatLabel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AnalyticsHelper.logEvent(getTrackingName(), "SetCustomColorSat", String.valueOf(seekBar.getProgress()));
            }
        });

        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same snap-back rule, driven by the stored value.
                if (!fromUser) {
                    int newProgress = getLightProgress();
                    if (newProgress != progress) {
                        seekBar.setProgress(newProgress);
                    }

                    return;
                }

                // Same conversion as saturation; the result is shown in the lightness label.
                progress = (progress * 2) - 100;
                setCustomValue(progress);
                updateLightLabel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AnalyticsHelper.logEvent(getTrackingName(), "SetCustomColorVal", String.valueOf(seekBar.getProgress()));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up button acts like the back arrow and then finishes the activity.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the mode and all three values from settings each time the screen resumes, so
        // the views match what is stored.
        colorizeCheckBox.setChecked(isCustomColorize());
        boolean isColorized = colorizeCheckBox.isChecked();
        hslLayout.setVisibility(isColorized ? View.GONE : View.VISIBLE);
        colorPicker.setVisibility(isColorized ? View.VISIBLE : View.GONE);

        updateHueLabel();
        updateSatLabel();
        updateLightLabel();

        // These setProgress calls reach the listeners with fromUser false, so they do not write
        // settings back.
        hueSeekBar.setProgress(getHueProgress());
        satSeekBar.setProgress(getSatProgress());
        lightSeekBar.setProgress(getLightProgress());

        AnalyticsHelper.trackScreen(this);
    }
}
