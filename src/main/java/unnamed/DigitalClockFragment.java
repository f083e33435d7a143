/*
 * Settings panel for the digital clock: it inflates its layout, binds each row to a value held by
 * the hosting TabSettingsActivity, writes user changes back through that activity's setters and
 * reports each change with trackEvent. onCreateView runs initViews and then setupListeners.
 * onResume and onSettingsChanged re-read the stored values. The master checkbox decides, through
 * updateEnabledStates, whether every other row is enabled. A boolean under
 * "ShowNewDigitalClock_203" in the "PrefsForWidget" preferences sets whether the checkbox shows
 * its "new" marker, and the first toggle of the checkbox clears it.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tellalia.rainbowclockwidget.DigitalColorSettingsActivity;
import com.tellalia.rainbowclockwidget.DigitalFontSettingsActivity;
import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.TabSettingsActivity;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewProCheckBox;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndSeekBar;

public class DigitalClockFragment extends BaseOptionsFragment {
    /**
     * Hosting activity, assigned in initViews by casting getActivity(). Every getter and setter
     * for the digital clock's values goes through it, so it must be set before any listener or
     * refresh runs.
     */
    public TabSettingsActivity tabActivity;
    public CustomViewProCheckBox digitalCheck;
    public CustomViewCheckBox format24Check;
    /**
     * Opened in initViews; used only to read and clear the "new" marker flag.
     */
    public SharedPreferences prefs;

    public CustomViewSummaryAndDialog fontSetting;
    public CustomViewSummaryAndDialog colorSetting;

    public CustomViewSummaryAndSeekBar alphaSeekBar;
    public CustomViewSummaryAndSeekBar fontSizeSeekBar;
    public CustomViewSummaryAndSeekBar posXSeekBar;
    public CustomViewSummaryAndSeekBar posYSeekBar;

    public static DigitalClockFragment newInstance() {
        return new DigitalClockFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the font screen opened by fontSetting triggers onResume, so the typeface
        // and summary are read again here to pick up changes made there.
        fontSetting.setSummaryTypeface(tabActivity.getDigitalTypeface());
        fontSetting.setSummaryText(tabActivity.getDigitalFontSummary());
        // Defaults to true, so the marker shows until the checkbox has been toggled once.
        digitalCheck.setNewVisibility(prefs.getBoolean("ShowNewDigitalClock_203", true));
        digitalCheck.refresh();
        updateEnabledStates();
    }

    @Override
    public void onSettingsChanged() {
        super.onSettingsChanged();
        digitalCheck.refresh();
        updateEnabledStates();
    }

    /**
     * The four progress getters read the stored value straight from the activity; they give both
     * the initial seek bar positions and the value a seek bar is snapped back to after a change it
     * did not get from the user.
     */
    public final int getAlphaProgress() {
        return tabActivity.getDigitalOpacity();
    }

    public final int getPosXProgress() {
        return tabActivity.getDigitalPosX();
    }

    public final int getPosYProgress() {
        return tabActivity.getDigitalPosY();
    }

    public final int getFontSizeProgress() {
        return tabActivity.getDigitalSize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.digital_options_fragment, container, false);
        // initViews must run first, because setupListeners attaches to the views it assigns. Its
        // setProgress calls also happen before any change listener exists, so they don't trigger
        // one.
        initViews(v);
        setupListeners();
        return v;
    }

    public final void setupListeners() {
        digitalCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomViewProCheckBox copyCheck = (CustomViewProCheckBox) v;
                // The new value is the opposite of the current box state. It is written to the
                // activity, and updateEnabledStates then sets the box from the stored value, so
                // the box always follows the activity rather than the tap.
                boolean isChecked = !copyCheck.isChecked();
                tabActivity.setDigitalEnabled(isChecked);
                updateEnabledStates();

                // Any toggle permanently clears the "new" marker flag; onResume passes it to
                // setNewVisibility the next time the fragment resumes.
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putBoolean("ShowNewDigitalClock_203", false);
                prefEditor.apply();
                // Read after updateEnabledStates has re-synced the box, so the event carries the
                // new state as a "true"/"false" string.
                tabActivity.trackEvent(new Object[]{"CheckDigital", digitalCheck.isChecked() ? "true" : "false"});
            }
        });

        format24Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomViewCheckBox copyCheck = (CustomViewCheckBox) v;
                // Here the tap flips the inner check box directly and the resulting state is then
                // stored, which is the reverse of the master checkbox handler.
                copyCheck.checkBox.setChecked(!copyCheck.isChecked());
                tabActivity.setDigitalFormat24(copyCheck.isChecked());

                // The summary is fetched again after the format is stored so the row shows what
                // the activity reports after the change.
                fontSetting.setSummaryText(tabActivity.getDigitalFontSummary());
                tabActivity.trackEvent(new Object[]{"CheckDigitalFormat24", format24Check.isChecked() ? "true" : "false"});
            }
        });

        fontSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not passed back; onResume refreshes this row when the font screen
                // closes.
                startActivity(new Intent(getActivity(), DigitalFontSettingsActivity.class));
            }
        });

        colorSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DigitalColorSettingsActivity.class));
            }
        });

        alphaSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes not made by the user snap back to the stored value. Example: stored
                // opacity 80, code calls setProgress(50); this callback sees 50 ≠ 80 and sets 80,
                // and the second callback sees 80 = 80 and stops.
                if (!fromUser) {
                    int newProgress = getAlphaProgress();
                    if (newProgress != progress) {
                        seekBar.setProgress(newProgress);
                    }
                } else {
                    // Only the opacity row shows its value, as the progress followed by "%", e.g.
                    // 65 gives "65%".
                    alphaSeekBar.setSummaryText(alphaSeekBar.seekBar.getProgress() + "%");
                    tabActivity.setDigitalOpacity(alphaSeekBar.seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Logged on release rather than in onProgressChanged, so one drag produces one
                // event with the final value.
                tabActivity.trackEvent(new Object[]{"SetDigitalOpacity", String.valueOf(alphaSeekBar.seekBar.getProgress())});
            }
        });

        // Setting a listener makes the row clickable, but a click on the row itself has no effect;
        // only the inner seek bar changes the value.
        alphaSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentionally empty
            }
        });

        fontSizeSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    int newProgress = getFontSizeProgress();
                    if (newProgress != progress) {
                        seekBar.setProgress(newProgress);
                    }
                } else {
                    // Same write-through and snap-back pattern as opacity, but without a summary
                    // text update.
                    tabActivity.setDigitalSize(fontSizeSeekBar.seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tabActivity.trackEvent(new Object[]{"SetDigitalSize", String.valueOf(fontSizeSeekBar.seekBar.getProgress())});
            }
        });

        fontSizeSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentionally empty
            }
        });

        posXSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    int newProgress = getPosXProgress();
                    if (newProgress != progress) {
                        seekBar.setProgress(newProgress);
                    }
                } else {
                    // Horizontal position follows the same pattern; the event is sent on release.
                    tabActivity.setDigitalPosX(posXSeekBar.seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tabActivity.trackEvent(new Object[]{"ClockDigitalPosXAct", String.valueOf(posXSeekBar.seekBar.getProgress())});
            }
        });

        posXSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentionally empty
            }
        });


        posYSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    int newProgress = getPosYProgress();
                    if (newProgress != progress) {
                        seekBar.setProgress(newProgress);
                    }
                } else {
                    // Vertical position follows the same pattern.
                    tabActivity.setDigitalPosY(posYSeekBar.seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tabActivity.trackEvent(new Object[]{"ClockDigitalPosYAct", String.valueOf(posYSeekBar.seekBar.getProgress())});
            }
        });

        posYSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentionally empty
            }
        });
    }

    public final void initViews(View v) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getActivity().getSharedPreferences("PrefsForWidget", 0);
        // The fragment assumes it is hosted by a TabSettingsActivity; the cast fails with any
        // other host.
        tabActivity = (TabSettingsActivity) getActivity();

        alphaSeekBar = (CustomViewSummaryAndSeekBar) v.findViewById(R.id.cvsd_digital_alpha);
        // Summary and position are both set from the same stored opacity value, so they agree on
        // first display.
        alphaSeekBar.setSummaryText(tabActivity.getDigitalOpacity() + "%");
        alphaSeekBar.seekBar.setProgress(getAlphaProgress());

        format24Check = (CustomViewCheckBox) v.findViewById(R.id.check_format24);
        format24Check.checkBox.setChecked(tabActivity.isDigitalFormat24());

        fontSetting = (CustomViewSummaryAndDialog) v.findViewById(R.id.cvsd_digital_font);
        fontSetting.setSummaryTypeface(tabActivity.getDigitalTypeface());
        fontSetting.setSummaryText(tabActivity.getDigitalFontSummary());

        colorSetting = (CustomViewSummaryAndDialog) v.findViewById(R.id.cvsd_digital_color);
        // The colour row shows a fixed string resource, not the current colour.
        colorSetting.setSummaryText(getResources().getString(R.string.digital_color_summary));

        fontSizeSeekBar = (CustomViewSummaryAndSeekBar) v.findViewById(R.id.cvsd_digital_font_size);
        fontSizeSeekBar.seekBar.setProgress(getFontSizeProgress());

        posXSeekBar = (CustomViewSummaryAndSeekBar) v.findViewById(R.id.cvsd_digital_posx);
        posXSeekBar.seekBar.setProgress(getPosXProgress());

        posYSeekBar = (CustomViewSummaryAndSeekBar) v.findViewById(R.id.cvsd_digital_posy);
        posYSeekBar.seekBar.setProgress(getPosYProgress());

        digitalCheck = (CustomViewProCheckBox) v.findViewById(R.id.check_digital);
        // Called only after every row field is assigned, because it enables or disables all of
        // them.
        updateEnabledStates();
        // setIapActivity gives the checkbox the activity reference it needs.
        digitalCheck.setIapActivity(tabActivity);
        digitalCheck.setNewVisibility(prefs.getBoolean("ShowNewDigitalClock_203", true));
    }

    public final void updateEnabledStates() {
        // Stored flag first, then every other row's enabled state copies the checkbox, so a
        // disabled clock greys out format, colour, font, opacity, size and both positions.
        digitalCheck.checkBox.setChecked(tabActivity.isDigitalEnabled());
        format24Check.setEnabled(digitalCheck.checkBox.isChecked());
        colorSetting.setEnabled(digitalCheck.checkBox.isChecked());
        fontSetting.setEnabled(digitalCheck.checkBox.isChecked());
        alphaSeekBar.setEnabled(digitalCheck.checkBox.isChecked());
        fontSizeSeekBar.setEnabled(digitalCheck.checkBox.isChecked());
        posXSeekBar.setEnabled(digitalCheck.checkBox.isChecked());
        posYSeekBar.setEnabled(digitalCheck.checkBox.isChecked());
    }
}
