/*
 * Binds the clock tab's custom views to the setting getters and setters of the hosting
 * TabSettingsActivity, which holds the edited settings. onCreateView looks up the views, fills
 * them through refreshDisplay and only then attaches listeners, so the first fill triggers no
 * listener writes. Each user change goes straight to a tabActivity setter and is logged with
 * trackEvent. Colours, backplate colour and more dials open separate activities, and on return the
 * base onResume re-reads every value. The birthday date alone is kept in the PrefsForWidget
 * preferences rather than through the host.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.SeekBar;

import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewClockColors;
import com.jalriria.customviews.CustomViewClockCustomColor;
import com.jalriria.customviews.CustomViewProSummaryAndSeekBar;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndSeekBar;
import com.tellalia.rainbowclockwidget.BirthdayActivity;
import com.tellalia.rainbowclockwidget.BkpColorSettingsActivity;
import com.tellalia.rainbowclockwidget.ClockColorsSettingsActivity;
import com.tellalia.rainbowclockwidget.ClockMoreDialsActivity;
import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.TabSettingsActivity;

import java.util.ArrayList;
import java.util.Calendar;

/* The clock tab: dial colouring (rainbow by time of day, one palette colour, or the custom colour),
   backplate, second hand, dial transparency, padding, more dials and the birthday countdown. */
public class ClockOptionsFragment extends BaseOptionsFragment {
    /**
     * Cast from getActivity in initViews, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    public TabSettingsActivity tabActivity;
    /**
     * Used here only for the three birthday keys.
     */
    public SharedPreferences prefs;

    public CustomViewClockColors defaultColors;
    public CustomViewClockCustomColor customColor;
    public CustomViewCheckBox backplateCheck;
    public CustomViewSummaryAndDialog backplateColor;
    public CustomViewSummaryAndSeekBar backplateAlphaSeekBar;
    public CustomViewCheckBox secondHandCheck;
    public CustomViewSummaryAndSeekBar dialAlphaSeekBar;
    public CustomViewProSummaryAndSeekBar paddingSeekBar;
    public CustomViewSummaryAndDialog moreDials;
    public CustomViewSummaryAndDialog birthday;

    public static ClockOptionsFragment newInstance() {
        return new ClockOptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.clock_options_fragment, container, false);
        initViews(v);
        setupListeners();
        return v;
    }

    public final void initViews(View v) {
        tabActivity = (TabSettingsActivity) getActivity();
        prefs = getActivity().getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);

        defaultColors = (CustomViewClockColors) v.findViewById(R.id.cv_default_colors);
        customColor = (CustomViewClockCustomColor) v.findViewById(R.id.cv_custom_color);
        // The pro views receive the host activity; onSettingsChanged refreshes just these two
        // after a purchase.
        customColor.setIapActivity(tabActivity);
        backplateCheck = (CustomViewCheckBox) v.findViewById(R.id.check_backplate);
        backplateColor = (CustomViewSummaryAndDialog) v.findViewById(R.id.cvsd_backplate_color);
        backplateColor.setSummaryText(getResources().getString(R.string.backplate_color_summary));
        backplateAlphaSeekBar = (CustomViewSummaryAndSeekBar) v.findViewById(R.id.cvsd_backplate_alpha);
        secondHandCheck = (CustomViewCheckBox) v.findViewById(R.id.check_second_hand);
        dialAlphaSeekBar = (CustomViewSummaryAndSeekBar) v.findViewById(R.id.cvsd_dial_alpha);
        paddingSeekBar = (CustomViewProSummaryAndSeekBar) v.findViewById(R.id.cvsd_padding);
        paddingSeekBar.setIapActivity(tabActivity);
        moreDials = (CustomViewSummaryAndDialog) v.findViewById(R.id.cvsd_more_dials);
        moreDials.setSummaryText(getResources().getString(R.string.more_dials_summary));
        birthday = (CustomViewSummaryAndDialog) v.findViewById(R.id.cvsd_birthday);
        birthday.setSummaryText(getResources().getString(R.string.birthday_summary));
        // Fills the views before the first resume, which fills them again through the base
        // onResume.
        refreshDisplay();
    }

    @Override
    public void refreshDisplay() {
        super.refreshDisplay();
        refreshColorMode();
        backplateCheck.checkBox.setChecked(tabActivity.isBackplateShown());
        // Opacity is stored as 0 to 255 and shown as a percent using integer division: 128 * 100 /
        // 255 = 50.
        backplateAlphaSeekBar.seekBar.setProgress(tabActivity.getBackplateOpacity() * 100 / 255);
        // The summary is read back from the bar after setting it, so it shows the value the bar
        // actually holds.
        backplateAlphaSeekBar.setSummaryText(backplateAlphaSeekBar.seekBar.getProgress() + "%");
        secondHandCheck.checkBox.setChecked(tabActivity.isSecondVisible());
        // Dial alpha is already a percent and is used unchanged as the progress.
        dialAlphaSeekBar.seekBar.setProgress(tabActivity.getDialAlpha());
        dialAlphaSeekBar.setSummaryText(tabActivity.getDialAlpha() + "%");
        paddingSeekBar.seekBar.setProgress(tabActivity.getSettings().getPaddingLevel());
        // Must come after the backplate box is set, because it reads that box.
        updateEnabledStates();
    }

    @Override
    public void onSettingsChanged() {
        super.onSettingsChanged();
        paddingSeekBar.refresh();
        customColor.refresh();
    }

    // Shows which of the three colour modes is on, and the chosen palette.
    public final void refreshColorMode() {
        // Finds the list position of the palette whose id matches the dial colour. It stays -1
        // when none matches; with duplicate ids the loop does not stop, so the last match wins.
        ArrayList<ColorScheme> palettes = WidgetRepository.getInstance(getActivity()).getPalettes();
        int paletteIndex = -1;
        for (int i = 0; i < palettes.size(); i++) {
            if (palettes.get(i).getId() == tabActivity.getDialColor().getId()) {
                paletteIndex = i;
            }
        }
        // Priority is auto, then palette, then custom; for example, with both auto and palette
        // flags set, the rainbow summary is shown and no palette index is passed.
        if (tabActivity.isAutoColor()) {
            defaultColors.setEnabled(true, -1);
            defaultColors.setSummary(getResources().getString(R.string.rainbow_colors_summary));
        } else if (tabActivity.isDefaultColor()) {
            defaultColors.setEnabled(true, paletteIndex);
            defaultColors.setSummary(getResources().getString(R.string.palette_color_summary));
        } else {
            // Neither auto nor palette is on, so the colours view is disabled and no palette is
            // marked.
            defaultColors.setEnabled(false, -1);
            defaultColors.setSummary(getResources().getString(R.string.rainbow_colors_summary));
        }
        // Custom counts as checked only when its flag is set and both other flags are off, which
        // matches the priority above.
        customColor.setChecked(tabActivity.isCustomColor() && !tabActivity.isAutoColor() && !tabActivity.isDefaultColor());
    }

    // Exactly one of the colour modes is on.
    public final void setColorMode(boolean auto, boolean palette, boolean custom) {
        // All three flags are written each time, so the mode turned on replaces the previous one;
        // choosing custom, for example, sends false, false, true.
        tabActivity.pauseRefresh();
        tabActivity.setAutoColor(auto);
        tabActivity.setDefaultColor(palette);
        tabActivity.setCustomColor(custom);
        tabActivity.resumeRefresh();
    }

    public final void updateEnabledStates() {
        // Backplate colour and opacity stay disabled while the backplate box is unchecked.
        backplateColor.setEnabled(backplateCheck.checkBox.isChecked());
        backplateAlphaSeekBar.setEnabled(backplateCheck.checkBox.isChecked());
    }

    public final void setupListeners() {
        defaultColors.setDelegate(new CustomViewClockColors.ColorsDelegate() {
            @Override
            public void onDefaultSelected() {
                setColorMode(true, false, false);
                // Re-read from the host afterwards, so the views show what was actually stored.
                refreshColorMode();
                tabActivity.trackEvent("SetClockColors", "Rainbow");
            }

            @Override
            public void onColorSelected() {
                // The palette is looked up by the id the colours view reports, and its colour is
                // applied before the mode is switched to palette.
                ColorScheme palette = WidgetRepository.getInstance(getActivity()).findPaletteById(defaultColors.getSelectedColorId());
                tabActivity.pauseRefresh();
                tabActivity.applyDialColor(palette);
                setColorMode(false, true, false);
                refreshColorMode();
                // The event label is the chosen palette's id.
                tabActivity.trackEvent("SetClockColors", String.valueOf(defaultColors.getSelectedColorId()));
            }
        });

        customColor.setDelegate(new CustomViewClockCustomColor.CustomColorDelegate() {
            @Override
            public void onSelected() {
                setColorMode(false, false, true);
                refreshColorMode();
                tabActivity.trackEvent("SetClockColors", "Custom");
            }

            @Override
            public void onEditRequested() {
                // Opens the custom colour editor; the tab re-reads its values when it resumes
                // afterwards.
                startActivity(new Intent(getActivity(), ClockColorsSettingsActivity.class));
            }
        });

        backplateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomViewCheckBox cb = (CustomViewCheckBox) view;
                // The click lands on the wrapper view, so the inner box is flipped here and the
                // new state is then passed on and logged.
                cb.checkBox.setChecked(!cb.isChecked());
                tabActivity.setBackplateVisible(cb.isChecked());
                // Runs after the toggle so the dependent rows follow the new state.
                updateEnabledStates();
                tabActivity.trackEvent("CheckBackplate", cb.isChecked() ? "true" : "false");
            }
        });

        backplateColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BkpColorSettingsActivity.class));
            }
        });

        backplateAlphaSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check skips the onProgressChanged calls made by setProgress in
                // refreshDisplay, so filling the views writes nothing back.
                if (fromUser) {
                    backplateAlphaSeekBar.setSummaryText(progress + "%");
                    // Percent is converted back to 0 to 255: 100 gives 255, and 50 gives 127, so
                    // 128 moved to 50% is stored as 127.
                    tabActivity.setBackplateAlphaValue(progress * 255 / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Logged once per drag, on release, with the final percent.
                tabActivity.trackEvent("SetBackplateOpacity", String.valueOf(seekBar.getProgress()));
            }
        });

        secondHandCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomViewCheckBox cb = (CustomViewCheckBox) view;
                cb.checkBox.setChecked(!cb.isChecked());
                tabActivity.setSecondVisible(cb.isChecked());
                tabActivity.trackEvent("CheckSecondHand", cb.isChecked() ? "true" : "false");
            }
        });

        dialAlphaSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    dialAlphaSeekBar.setSummaryText(progress + "%");
                    // Stored as the same percent the bar shows.
                    tabActivity.setDialAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tabActivity.trackEvent("SetDialOpacity", String.valueOf(seekBar.getProgress()));
            }
        });

        paddingSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Applied live on every step while dragging; the padding bar gets no summary
                    // text here.
                    tabActivity.setPadding(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tabActivity.trackEvent("SetPadding", String.valueOf(seekBar.getProgress()));
            }
        });

        moreDials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ClockMoreDialsActivity.class));
            }
        });

        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // Starts the picker at the saved birthday if one exists, otherwise at today.
                // Missing year, month or day keys fall back to this year, January and the 1st.
                if (prefs.contains("BirthdayDay")) {
                    calendar.set(prefs.getInt("BirthdayYear", calendar.get(Calendar.YEAR)),
                            prefs.getInt("BirthdayMon", 0), prefs.getInt("BirthdayDay", 1));
                }
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The month is stored zero-based as the picker gives it (January is 0),
                        // which matches the Calendar.MONTH value used to prefill the picker.
                        prefs.edit().putInt("BirthdayYear", year).putInt("BirthdayMon", month)
                                .putInt("BirthdayDay", dayOfMonth).apply();
                        tabActivity.trackEvent("BirthdayButton", "Ok");
                        // BirthdayActivity opens only after a date is set; cancelling the dialog
                        // stores nothing and opens nothing.
                        startActivity(new Intent(getActivity(), BirthdayActivity.class));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }
}
