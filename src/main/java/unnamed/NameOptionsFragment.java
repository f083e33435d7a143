/*
 * Binds the clock-name settings tab: a show-name checkbox, a name-inside checkbox, four seek bars
 * (X, Y, opacity, font size) and rows that open separate style, font and color screens. Every
 * setting value is read from and written to the host TabSettingsActivity; the fragment stores only
 * two "new" badge flags in the PrefsForWidget shared preferences. onCreateView must run initViews
 * before setListeners, since the listeners dereference the bound views. updateEnabledStates gates
 * nearly every control on the show-name checkbox and the position bars also on name-inside, and
 * both refresh callbacks re-run it after the host changes settings. Seek bars push user drags to
 * the host and snap programmatic changes back to the host value.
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

import com.tellalia.rainbowclockwidget.ClockNameColorSettingsActivity;
import com.tellalia.rainbowclockwidget.ClockNameStyleSettingsActivity;
import com.tellalia.rainbowclockwidget.NameFontSettingsActivity;
import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.TabSettingsActivity;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewProCheckBox;
import com.jalriria.customviews.CustomViewProSummaryAndSeekBar;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndSeekBar;

public class NameOptionsFragment extends BaseOptionsFragment {
    /**
     * Rows that show a summary and open another screen when tapped.
     */
    private CustomViewSummaryAndDialog labelCapsView, labelView, colorDialog, fontView;
    /**
     * Free seek bars; fontSizeSeekBar below is the pro-gated variant.
     */
    private CustomViewSummaryAndSeekBar opacitySeekBar, posXSeekBar, posYSeekBar;
    private CustomViewCheckBox clockCheckBox;
    /**
     * Pro-gated checkbox that receives the host activity in initViews.
     */
    private CustomViewProCheckBox nameInsideCheckBox;
    /**
     * Host activity, cast once in initViews; holds every name setting this tab reads or writes.
     */
    TabSettingsActivity tabSettingsActivity;
    /**
     * PrefsForWidget preferences, used here only for the two "new" badge flags.
     */
    private SharedPreferences prefs;
    private CustomViewProSummaryAndSeekBar fontSizeSeekBar;

    /**
     * Re-reads every host value into the summaries after the base class refresh, then recomputes
     * enabled states last so they reflect the refreshed values.
     */
    @Override
    public void refreshDisplay() {
        super.refreshDisplay();

        fontView.setSummaryTypeface(tabSettingsActivity.getNameFont());
        labelCapsView.setSummaryText(tabSettingsActivity.getNameStyleText());
        labelView.setSummaryText(tabSettingsActivity.getNameText());
        fontView.setSummaryText(tabSettingsActivity.getNameText());
        fontView.setSummaryFormatted(tabSettingsActivity.getNameFontTitle(), tabSettingsActivity.getNameFont());

        fontSizeSeekBar.refresh();
        nameInsideCheckBox.refresh();

        // A missing key defaults to true, so each badge shows until a click handler writes false
        // for it.
        nameInsideCheckBox.setNewVisibility(prefs.getBoolean("ShowNewNameInsideClock_210", true));
        fontView.setNewVisibility(prefs.getBoolean("ShowNewNameFonts_119", true));

        updateEnabledStates();
    }

    /**
     * Lighter than refreshDisplay: it leaves the text summaries alone and only refreshes the two
     * pro views and the enabled states.
     */
    @Override
    public void onSettingsChanged() {
        super.onSettingsChanged();
        nameInsideCheckBox.refresh();
        fontSizeSeekBar.refresh();
        updateEnabledStates();
    }

    /**
     * These getters read straight from the host, so seek bars always compare against the stored
     * setting, not a local copy.
     */
    private int posXValue(){ return tabSettingsActivity.getNamePosX(); }

    private int posYValue(){ return tabSettingsActivity.getNamePosY(); }

    private int opacityValue(){ return tabSettingsActivity.getNameOpacity(); }

    private int fontSizeValue(){ return tabSettingsActivity.getNameSize(); }

    private void setListeners(){
        clockCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row receives the click, so the inner CheckBox is flipped here by hand from
                // the row's current state before the row's state is passed to the host.
                CustomViewCheckBox cbh = (CustomViewCheckBox)view;
                cbh.checkBox.setChecked(!cbh.isChecked());

                activityOf(NameOptionsFragment.this).setNameShown(cbh.isChecked());

                // Re-gates the dependent controls right away, so hiding the name disables them in
                // the same click.
                refreshEnabled(NameOptionsFragment.this);

                SharedPreferences.Editor editor = prefsOf(NameOptionsFragment.this).edit();
                // This also clears the name-inside badge, the same key the name-inside handler
                // clears.
                editor.putBoolean("ShowNewNameInsideClock_210", false);
                editor.apply();
                // Logs "true" or "false" from the row's checked state after the flip.
                activityOf(NameOptionsFragment.this).trackEvent(new Object[]{"CheckClockName", clockCheckBoxOf(NameOptionsFragment.this).isChecked() ? "true" : "false"});
            }
        });

        fontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The font badge flag is written before the font screen opens, so it is already
                // cleared when this tab refreshes on return.
                SharedPreferences.Editor editor = prefsOf(NameOptionsFragment.this).edit();
                editor.putBoolean("ShowNewNameFonts_119", false);
                editor.apply();

                activityOf(NameOptionsFragment.this).startActivity(new Intent(activityOf(NameOptionsFragment.this), NameFontSettingsActivity.class));
            }
        });

        labelCapsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ClockNameStyleSettingsActivity.class));
            }
        });

        // Opens the same font screen as the font row but leaves the font badge flag untouched.
        labelView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View cb){
                activityOf(NameOptionsFragment.this).startActivity(new Intent(activityOf(NameOptionsFragment.this), NameFontSettingsActivity.class));
            }
        });

        nameInsideCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the show-name row, this never sets its own CheckBox; it sends the negated
                // state to the host, and updateEnabledStates then checks the box from
                // isNameInside(), so the box shows whatever the host stored.
                CustomViewProCheckBox cbh = (CustomViewProCheckBox)view;
                boolean isChecked = !cbh.isChecked();

                activityOf(NameOptionsFragment.this).setNameInside(isChecked);

                refreshEnabled(NameOptionsFragment.this);

                SharedPreferences.Editor editor = prefsOf(NameOptionsFragment.this).edit();
                editor.putBoolean("ShowNewNameInsideClock_210", false);
                editor.apply();
                // Runs after the refresh, so it logs the state the host reported back, not the
                // requested one.
                activityOf(NameOptionsFragment.this).trackEvent(new Object[]{"CheckNameInside", nameInsideCheckBoxOf(NameOptionsFragment.this).isChecked() ? "true" : "false"});
            }
        });

        posXSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A programmatic change is reverted to the host value: if the host holds 40 and
                // code sets 55, this calls setProgress(40), whose own callback finds 40 equal to
                // 40 and stops.
                if (!fromUser) {
                    int value = posXOf(NameOptionsFragment.this);
                    if (value != progress) {
                        seekBar.setProgress(value);
                    }
                } else {
                    // Each drag step is pushed to the host, so it sees intermediate positions;
                    // analytics fire once, on release.
                    activityOf(NameOptionsFragment.this).setNamePosX(posXSeekBarOf(NameOptionsFragment.this).seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                activityOf(NameOptionsFragment.this).trackEvent(new Object[]{"ClockNamePosXAct", String.valueOf(posXSeekBarOf(NameOptionsFragment.this).seekBar.getProgress())});
            }
        });

        posXSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        posYSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same snap-back rule as the X bar, applied to the Y position.
                if (!fromUser) {
                    int value = posYOf(NameOptionsFragment.this);
                    if (value != progress) {
                        seekBar.setProgress(value);
                    }
                } else {
                    activityOf(NameOptionsFragment.this).setNamePosY(posYSeekBarOf(NameOptionsFragment.this).seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                activityOf(NameOptionsFragment.this).trackEvent(new Object[]{"ClockNamePosYAct", String.valueOf(posYSeekBarOf(NameOptionsFragment.this).seekBar.getProgress())});
            }
        });

        posYSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        labelCapsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View cb) {
                startActivity(new Intent(getActivity(), ClockNameStyleSettingsActivity.class));
            }
        });

        colorDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityOf(NameOptionsFragment.this).startActivity(new Intent(activityOf(NameOptionsFragment.this), ClockNameColorSettingsActivity.class));
            }
        });

        opacitySeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same snap-back rule; the percent summary is rewritten only on user drags.
                if (!fromUser) {
                    int value = opacityOf(NameOptionsFragment.this);
                    if (value != progress) {
                        seekBar.setProgress(value);
                    }
                }
                else {
                    // Summary shows the raw progress with a percent sign, e.g. 75 becomes "75%".
                    opacitySeekBarOf(NameOptionsFragment.this).setSummaryText(opacitySeekBarOf(NameOptionsFragment.this).seekBar.getProgress() + "%");
                    activityOf(NameOptionsFragment.this).setNameOpacity(opacitySeekBarOf(NameOptionsFragment.this).seekBar.getProgress());

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                activityOf(NameOptionsFragment.this).trackEvent(new Object[]{"SetNameOpacity", String.valueOf(opacitySeekBarOf(NameOptionsFragment.this).seekBar.getProgress())});
            }
        });

        opacitySeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        fontSizeSeekBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same snap-back rule, against the host's name size.
                if (!fromUser) {
                    int value = fontSizeOf(NameOptionsFragment.this);
                    if (value != progress) {
                        seekBar.setProgress(value);
                    }
                }
                else {
                    activityOf(NameOptionsFragment.this).setNameSize(fontSizeSeekBarOf(NameOptionsFragment.this).seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                activityOf(NameOptionsFragment.this).trackEvent(new Object[]{"SetNameSize", String.valueOf(fontSizeSeekBarOf(NameOptionsFragment.this).seekBar.getProgress())});
            }
        });

        fontSizeSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Reads the show-name checkbox as the master switch: when it is unchecked, every control below
     * it is disabled.
     */
    private void updateEnabledStates(){
        labelView.setEnabled(clockCheckBox.checkBox.isChecked());
        nameInsideCheckBox.setEnabled(clockCheckBox.checkBox.isChecked());
        // Re-syncs the name-inside check from the host on every call, which is what makes the
        // name-inside click handler show the stored state.
        nameInsideCheckBox.checkBox.setChecked(tabSettingsActivity.isNameInside());

        // Needs both enabled and checked, so hiding the name disables X and Y even when
        // name-inside is still stored as true.
        boolean inside = (nameInsideCheckBox.isEnabled() && nameInsideCheckBox.checkBox.isChecked());
        posXSeekBar.setEnabled(inside);
        posYSeekBar.setEnabled(inside);

        colorDialog.setEnabled(clockCheckBox.checkBox.isChecked());
        fontView.setEnabled(clockCheckBox.checkBox.isChecked());
        labelCapsView.setEnabled(clockCheckBox.checkBox.isChecked());

        opacitySeekBar.setEnabled(clockCheckBox.checkBox.isChecked());

        fontSizeSeekBar.setEnabled(clockCheckBox.checkBox.isChecked());

    }

    private void initViews(View v){
        // Private-mode preferences file named PrefsForWidget, shared with any other code that
        // opens the same name.
        prefs = getActivity().getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);

        tabSettingsActivity = (TabSettingsActivity) getActivity();

        labelCapsView = (CustomViewSummaryAndDialog)v.findViewById(R.id.cvsd_label_caps);
        labelCapsView.setSummaryText(tabSettingsActivity.getNameStyleText());

        labelView = (CustomViewSummaryAndDialog)v.findViewById(R.id.cvsd_label);
        labelView.setSummaryText(tabSettingsActivity.getNameText());

        opacitySeekBar = (CustomViewSummaryAndSeekBar) v.findViewById(R.id.cvsd_label_alpha);
        // Same percent format the opacity drag handler writes, so both paths show e.g. "40%".
        opacitySeekBar.setSummaryText(tabSettingsActivity.getNameOpacity() + "%");
        opacitySeekBar.seekBar.setProgress(opacityValue());

        colorDialog = (CustomViewSummaryAndDialog)v.findViewById(R.id.cvsd_label_color);
        colorDialog.setSummaryText(getResources().getString(R.string.name_color_summary));

        fontView = (CustomViewSummaryAndDialog)v.findViewById(R.id.cvsd_label_font);
        fontView.setSummaryTypeface(tabSettingsActivity.getNameFont());
        fontView.setSummaryFormatted(tabSettingsActivity.getNameFontTitle(), tabSettingsActivity.getNameFont());
        fontView.setNewVisibility(prefs.getBoolean("ShowNewNameFonts_119", true));

        fontSizeSeekBar = (CustomViewProSummaryAndSeekBar) v.findViewById(R.id.cvsd_label_font_size);
        fontSizeSeekBar.seekBar.setProgress(fontSizeValue());
        // The pro-gated seek bar is given the host activity, as the name-inside checkbox is below.
        fontSizeSeekBar.setIapActivity(tabSettingsActivity);

        clockCheckBox = (CustomViewCheckBox)v.findViewById(R.id.check_clock);
        // Must be set before updateEnabledStates runs, since every gate reads this checkbox.
        clockCheckBox.checkBox.setChecked(tabSettingsActivity.isNameShown());

        nameInsideCheckBox = (CustomViewProCheckBox)v.findViewById(R.id.check_name_inside);
        nameInsideCheckBox.setIapActivity(tabSettingsActivity);
        // Same badge key the show-name and name-inside click handlers clear.
        nameInsideCheckBox.setNewVisibility(prefs.getBoolean("ShowNewNameInsideClock_210", true));

        posXSeekBar = (CustomViewSummaryAndSeekBar) v.findViewById(R.id.cvsd_name_posx);
        posXSeekBar.seekBar.setProgress(posXValue());

        posYSeekBar = (CustomViewSummaryAndSeekBar) v.findViewById(R.id.cvsd_name_posy);
        posYSeekBar.seekBar.setProgress(posYValue());

        // Computes initial enabled states once every view is bound and seeded from the host.
        updateEnabledStates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.name_options_fragment, container, false);
        initViews(v);
        setListeners();
        return v;
    }

    /**
     * Static helpers the anonymous listeners use to reach fields and getters of the instance
     * passed in.
     */
    private static void refreshEnabled(NameOptionsFragment caller) {caller.updateEnabledStates();}
    private static TabSettingsActivity activityOf(NameOptionsFragment caller) {return caller.tabSettingsActivity;}
    private static CustomViewSummaryAndSeekBar opacitySeekBarOf(NameOptionsFragment caller) { return caller.opacitySeekBar; }
    private static int fontSizeOf(NameOptionsFragment caller) { return caller.fontSizeValue(); }
    private static CustomViewProSummaryAndSeekBar fontSizeSeekBarOf(NameOptionsFragment caller) { return caller.fontSizeSeekBar; }
    private static SharedPreferences prefsOf(NameOptionsFragment caller){return caller.prefs;}
    private static CustomViewCheckBox clockCheckBoxOf(NameOptionsFragment caller){return caller.clockCheckBox;}
    private static CustomViewProCheckBox nameInsideCheckBoxOf(NameOptionsFragment caller){return caller.nameInsideCheckBox;}
    private static int posXOf(NameOptionsFragment caller){return caller.posXValue();}
    private static CustomViewSummaryAndSeekBar posXSeekBarOf(NameOptionsFragment caller) {return caller.posXSeekBar;}
    private static int posYOf(NameOptionsFragment caller){return caller.posYValue();}
    private static CustomViewSummaryAndSeekBar posYSeekBarOf(NameOptionsFragment caller){return caller.posYSeekBar;}
    private static int opacityOf(NameOptionsFragment caller){return caller.opacityValue();}

    /**
     * Factory with no arguments; no bundle is attached, since every value is read from the host at
     * view creation.
     */
    public static NameOptionsFragment create(){
        NameOptionsFragment st = new NameOptionsFragment();
        return st;
    }

}
