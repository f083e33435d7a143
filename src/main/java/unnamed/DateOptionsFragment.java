/*
 * Builds and drives the date settings tab of the host TabSettingsActivity, whose getters and
 * setters hold the date options this screen shows and edits. onCreateView inflates the layout,
 * initViews finds each control and loads its current value, then bindListeners wires clicks and
 * seek bars to write straight back to the activity and log an event. applyEnabledStates greys out
 * dependent rows whenever the show-date or inside-clock choice changes, while refreshDisplay and
 * onSettingsChanged re-read the activity so the rows match what it now holds. Three boolean keys
 * in the PrefsForWidget preferences keep the new badges on the format, font and inside-clock rows
 * until those rows are clicked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tellalia.rainbowclockwidget.DateColorSettingsActivity;
import com.tellalia.rainbowclockwidget.DateFontSettingsActivity;
import com.tellalia.rainbowclockwidget.DateFormatsSettingsActivity;
import com.tellalia.rainbowclockwidget.DateLangSettingsActivity;
import com.tellalia.rainbowclockwidget.DateStyleSettingsActivity;
import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.TabSettingsActivity;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewProCheckBox;
import com.jalriria.customviews.CustomViewProSummaryAndSeekBar;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndSeekBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateOptionsFragment extends BaseOptionsFragment {

    /**
     * Widget preferences file opened in initViews; here it only holds the new-badge flags, each
     * read with a default of true so a badge stays visible until the click handler for its row
     * writes false.
     */
    public SharedPreferences prefs;

    public CustomViewCheckBox dateCheckBox;
    public CustomViewSummaryAndDialog capsSummary;
    public CustomViewSummaryAndDialog formatSummary;
    public CustomViewSummaryAndDialog languageSummary;
    public CustomViewSummaryAndDialog colorSummary;
    public CustomViewSummaryAndDialog fontSummary;

    public CustomViewSummaryAndSeekBar opacitySeekBar;
    public CustomViewProSummaryAndSeekBar fontSizeSeekBar;
    public CustomViewProCheckBox insideClockCheckBox;
    public CustomViewSummaryAndSeekBar posXSeekBar;
    public CustomViewSummaryAndSeekBar posYSeekBar;
    /**
     * Host activity cast in initViews, so attaching this fragment to any other activity throws
     * ClassCastException; every value shown is read from it and every edit is written to it.
     */
    public TabSettingsActivity tabSettings;

    /**
     * Plain factory with no arguments; all state comes from the host activity when the view is
     * created.
     */
    public static DateOptionsFragment newInstance() {
        return new DateOptionsFragment();
    }

    /**
     * Re-reads every summary from the host activity so labels, typeface and case style match the
     * stored options, and re-reads the badge flags since a click may have cleared them.
     * applyEnabledStates runs last so the inside-clock box is resynced with the stored value and
     * dependent rows follow it.
     */
    @Override
    public void refreshDisplay() {
        super.refreshDisplay();
        fontSummary.setSummaryTypeface(tabSettings.getDateTypeface());
        fontSummary.setSummaryFormatted(formatCurrentDate(tabSettings.getDateFormatOption().getPattern()), tabSettings.getDateTypeface());
        capsSummary.setSummaryText(tabSettings.getDateCapsName());
        languageSummary.setSummaryText(tabSettings.getDateLanguageName());
        updateDateFormatSummary(tabSettings.getDateFormatOption().getPattern());
        updateFontSummary(tabSettings.getDateFormatOption().getPattern());
        fontSizeSeekBar.refresh();
        insideClockCheckBox.refresh();
        fontSummary.setNewVisibility(prefs.getBoolean("ShowNewDateFonts_119", true));
        formatSummary.setNewVisibility(prefs.getBoolean("ShowNewDateFormats_119", true));
        insideClockCheckBox.setNewVisibility(prefs.getBoolean("ShowNewDateInsideClock_212", true));
        applyEnabledStates();
    }

    /**
     * Lighter than refreshDisplay: only the two custom controls and the enabled states are
     * updated, not the text summaries.
     */
    @Override
    public void onSettingsChanged() {
        super.onSettingsChanged();
        fontSizeSeekBar.refresh();
        insideClockCheckBox.refresh();
        applyEnabledStates();
    }

    /**
     * Stored values the seek-bar listeners snap back to when a bar is moved by code rather than by
     * the user.
     */
    public final int readOpacity() {
        return tabSettings.getDateOpacity();
    }

    public final int readPosX() {
        return tabSettings.getDatePosX();
    }

    public final int readPosY() {
        return tabSettings.getDatePosY();
    }

    public final int readFontSize() {
        return tabSettings.getDateFontSize();
    }

    /**
     * Must run after initViews, since every listener is attached to a field that initViews
     * assigns; run first, these calls would throw NullPointerException.
     */
    public final void bindListeners() {
        dateCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomViewCheckBox iv = (CustomViewCheckBox) view;
                // The row handles the click itself, so the inner box is toggled by hand before its
                // new state is stored and the dependent rows are re-enabled or disabled.
                iv.checkBox.setChecked(!iv.isChecked());
                tabSettings.setShowDate(iv.isChecked());
                applyEnabledStates();
                // Logged after the change, so the event carries the new state.
                tabSettings.trackEvent("CheckDate", dateCheckBox.isChecked() ? "true" : "false");
            }
        });
        formatSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the screen clears its "new" badge
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("ShowNewDateFormats_119", false);
                editor.apply();
                startActivity(new Intent(getActivity(), DateFormatsSettingsActivity.class));
            }
        });
        insideClockCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomViewProCheckBox iv = (CustomViewProCheckBox) view;
                // Unlike the date box, the inner box is not toggled here: the inverted value is
                // stored, and applyEnabledStates then copies the stored value back into the box
                // before the event below reads it.
                boolean checked = !iv.isChecked();
                tabSettings.setDateInsideClock(checked);
                applyEnabledStates();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("ShowNewDateInsideClock_212", false);
                editor.apply();
                tabSettings.trackEvent("CheckDateInside", insideClockCheckBox.isChecked() ? "true" : "false");
            }
        });
        posXSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) {
                    // Keep the bar on the stored value when it is moved programmatically
                    int value = readPosX();
                    // The inequality check ends the loop: with a stored value of 40, a
                    // programmatic setProgress(0) arrives here with i 0 and resets the bar to 40;
                    // that reset arrives with i 40, matches, and stops.
                    if (value != i) {
                        seekBar.setProgress(value);
                    }
                } else {
                    // User drags write every step straight to the host activity; only the end of a
                    // drag is logged, in onStopTrackingTouch, so one event is sent per gesture.
                    tabSettings.setDatePosX(posXSeekBar.seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tabSettings.trackEvent("ClockDatePosXAct", String.valueOf(posXSeekBar.seekBar.getProgress()));
            }
        });
        // Empty handler: tapping the row itself does nothing, so only dragging the bar changes the
        // value.
        posXSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Same snap-back and write-through pattern as the X bar, for the vertical position.
        posYSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) {
                    int value = readPosY();
                    if (value != i) {
                        seekBar.setProgress(value);
                    }
                } else {
                    tabSettings.setDatePosY(posYSeekBar.seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tabSettings.trackEvent("ClockDatePosYAct", String.valueOf(posYSeekBar.seekBar.getProgress()));
            }
        });
        posYSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Summary rows without a badge just open their sub-screen; their labels are brought up to
        // date by refreshDisplay.
        languageSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DateLangSettingsActivity.class));
            }
        });

        fontSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("ShowNewDateFonts_119", false);
                editor.apply();
                startActivity(new Intent(getActivity(), DateFontSettingsActivity.class));
            }
        });

        capsSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DateStyleSettingsActivity.class));
            }
        });

        colorSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DateColorSettingsActivity.class));
            }
        });

        opacitySeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) {
                    int value = readOpacity();
                    if (value != i) {
                        seekBar.setProgress(value);
                    }
                } else {
                    // Only the opacity row updates its own label while dragging, so progress 75
                    // shows 75%; programmatic changes leave the label as initViews set it.
                    opacitySeekBar.setSummaryText(opacitySeekBar.seekBar.getProgress() + "%");
                    tabSettings.setDateOpacity(opacitySeekBar.seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tabSettings.trackEvent("SetDateOpacity", String.valueOf(opacitySeekBar.seekBar.getProgress()));
            }
        });

        opacitySeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Same snap-back and write-through pattern as the other bars, logged as SetDateSize once a
        // drag ends.
        fontSizeSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) {
                    int value = readFontSize();
                    if (value != i) {
                        seekBar.setProgress(value);
                    }
                } else {
                    tabSettings.setDateFontSize(fontSizeSeekBar.seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tabSettings.trackEvent("SetDateSize", String.valueOf(fontSizeSeekBar.seekBar.getProgress()));
            }
        });

        fontSizeSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Every dependent row follows the show-date box. The inside-clock box is also resynced from
     * the stored value, which is what makes the change from its click handler visible.
     */
    public final void applyEnabledStates() {
        boolean dateChecked = dateCheckBox.checkBox.isChecked();
        formatSummary.setEnabled(dateChecked);
        insideClockCheckBox.setEnabled(dateChecked);
        insideClockCheckBox.checkBox.setChecked(tabSettings.isDateInsideClock());
        // Position bars only apply when the date is drawn inside the clock
        boolean isInside = insideClockCheckBox.isEnabled() && insideClockCheckBox.checkBox.isChecked();
        // isInside relies on the enabled state set on the inside-clock box above, so that
        // setEnabled must come first; with the date hidden but inside-clock stored as true, both
        // position bars are still disabled.
        posXSeekBar.setEnabled(isInside);
        posYSeekBar.setEnabled(isInside);
        languageSummary.setEnabled(dateChecked);
        colorSummary.setEnabled(dateChecked);
        fontSummary.setEnabled(dateChecked);
        capsSummary.setEnabled(dateChecked);
        opacitySeekBar.setEnabled(dateChecked);
        fontSizeSeekBar.setEnabled(dateChecked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the framework adds a fragment's view
        // itself.
        View view = inflater.inflate(R.layout.date_options_fragment, container, false);
        // initViews sets each bar's starting progress before bindListeners attaches the seek-bar
        // listeners, so those first setProgress calls cause no snap-back or write.
        initViews(view);
        bindListeners();
        return view;
    }

    public final void initViews(View view) {
        // prefs and tabSettings are assigned first because nearly every following line reads one
        // of them.
        this.prefs = getActivity().getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
        tabSettings =(TabSettingsActivity) getActivity();
        capsSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.cvsd_date_caps);
        capsSummary.setSummaryText(tabSettings.getDateCapsName());
        opacitySeekBar = (CustomViewSummaryAndSeekBar) view.findViewById(R.id.cvsd_date_alpha);
        opacitySeekBar.setSummaryText(tabSettings.getDateOpacity() + "%");
        opacitySeekBar.seekBar.setProgress(readOpacity());
        formatSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.cvsd_format);
        // formatSummary has to be looked up before this call, which writes its summary text.
        updateDateFormatSummary(tabSettings.getDateFormatOption().getPattern());
        formatSummary.setNewVisibility(prefs.getBoolean("ShowNewDateFormats_119", true));
        languageSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.cvsd_language);
        languageSummary.setSummaryText(tabSettings.getDateLanguageName());
        fontSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.cvsd_date_font);
        fontSummary.setSummaryTypeface(tabSettings.getDateTypeface());
        updateFontSummary(tabSettings.getDateFormatOption().getPattern());
        fontSummary.setNewVisibility(prefs.getBoolean("ShowNewDateFonts_119", true));
        fontSizeSeekBar = (CustomViewProSummaryAndSeekBar) view.findViewById(R.id.cvsd_date_font_size);
        fontSizeSeekBar.seekBar.setProgress(readFontSize());
        fontSizeSeekBar.setIapActivity(tabSettings);
        colorSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.cvsd_format_color);
        colorSummary.setSummaryText(getResources().getString(R.string.date_color_summary));
        dateCheckBox = (CustomViewCheckBox) view.findViewById(R.id.check_date);
        dateCheckBox.checkBox.setChecked(tabSettings.isShowDate());
        insideClockCheckBox = (CustomViewProCheckBox) view.findViewById(R.id.check_date_inside);
        insideClockCheckBox.setIapActivity(tabSettings);
        insideClockCheckBox.setNewVisibility(prefs.getBoolean("ShowNewDateInsideClock_212", true));
        posXSeekBar = (CustomViewSummaryAndSeekBar) view.findViewById(R.id.cvsd_date_posx);
        posXSeekBar.seekBar.setProgress(readPosX());
        posYSeekBar = (CustomViewSummaryAndSeekBar) view.findViewById(R.id.cvsd_date_posy);
        posYSeekBar.seekBar.setProgress(readPosY());
        // Last, because it touches every control field; run earlier, it would reach ones not yet
        // found.
        applyEnabledStates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the current moment, formatted with the selected pattern, in the format row. The value
     * System, in any letter case, uses the device's own date format and shows the localized word
     * for system followed by the sample in parentheses; any other value is treated as a
     * SimpleDateFormat pattern in the chosen date language. Both branches apply the chosen case
     * mode to the sample text.
     */
    public final void updateDateFormatSummary(String dateFormat) {
        Calendar calendar = Calendar.getInstance();
        if (dateFormat.equalsIgnoreCase("System")) {
            java.text.DateFormat userDateFormat = android.text.format.DateFormat.getDateFormat(tabSettings);
            formatSummary.setSummaryText(getResources().getString(R.string.system) + " (" + WidgetHelper.applyCaseMode(userDateFormat.format(calendar.getTime()), tabSettings.getDateCaseMode()) + ")");
        } else {
            // A pattern string that SimpleDateFormat cannot parse makes this constructor throw
            // IllegalArgumentException.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, LocaleUtils.getLocale(tabSettings.getDateLanguage()));
            formatSummary.setSummaryText(WidgetHelper.applyCaseMode(sdf.format(calendar.getTime()), tabSettings.getDateCaseMode()));
        }
    }

    /**
     * Draws the date sample in the chosen typeface on the font row; invalidate requests a redraw
     * even when the text is unchanged.
     */
    public final void updateFontSummary(String dateFormat) {
        fontSummary.setSummaryFormatted(formatCurrentDate(dateFormat), tabSettings.getDateTypeface());
        fontSummary.invalidate();
    }

    /**
     * Same branching as updateDateFormatSummary but returns the sample text with no System prefix,
     * so the font row shows just the date. Calendar.getInstance gives the current time in the
     * default time zone.
     */
    public String formatCurrentDate(String dateFormat) {
        Calendar calendar = Calendar.getInstance();
        String result;
        if (dateFormat.equalsIgnoreCase("System")) {
            java.text.DateFormat userDateFormat = android.text.format.DateFormat.getDateFormat(tabSettings);
            result = WidgetHelper.applyCaseMode(userDateFormat.format(calendar.getTime()), tabSettings.getDateCaseMode());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, LocaleUtils.getLocale(tabSettings.getDateLanguage()));
            result = WidgetHelper.applyCaseMode(sdf.format(calendar.getTime()), tabSettings.getDateCaseMode());
        }
        return result;
    }
}
