package com.tellalia.rainbowclockwidget;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.ConfigChange;

/**
 * Base of the screens that choose one option of a setting from a CustomRadioButtonList over the
 * live preview. Subclasses fill the list and apply an option. The option the user checks is
 * applied as soon as the list's adapter reports the change, and saved with the settings on pause.
 */
public abstract class RadioListSettingsActivity extends SubSettingsActivity {

    public CustomRadioButtonList radioList;
    public ConfigChange appliedOption;

    public abstract void populateList(CustomRadioButtonList list);

    public abstract void applyOption(ConfigChange option);

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_radio_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        radioList = findViewById(R.id.radio_list);
        populateList(radioList);
        appliedOption = radioList.getSelectedRadioButton();
        radioList.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                applySelection();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                applySelection();
            }
        });
    }

    public final void applySelection() {
        ConfigChange option = radioList.getSelectedRadioButton();
        if (option != null && option != appliedOption) {
            appliedOption = option;
            applyOption(option);
        }
    }
}
