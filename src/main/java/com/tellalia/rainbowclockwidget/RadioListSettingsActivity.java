package com.tellalia.rainbowclockwidget;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.AnalyticsHelper;
import unnamed.ConfigChange;

/**
 * Base of the screens that choose one option of a setting from a CustomRadioButtonList over the
 * live preview. Subclasses fill the list and apply an option. The option the user checks is
 * applied as soon as the list's adapter reports the change, and saved with the settings on pause.
 */
public abstract class RadioListSettingsActivity extends WidgetPreviewActivity {

    public CustomRadioButtonList radioList;
    public ConfigChange appliedOption;

    public abstract int getTitleId();

    public abstract void populateList(CustomRadioButtonList list);

    public abstract void applyOption(ConfigChange option);

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_radio_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView backImageView = findViewById(R.id.iv_back);
        backImageView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        enableTranslucentStatusBar();

        if (getSettings() == null) {
            finish();
            return;
        }

        TextView titleView = findViewById(R.id.tv_radio_title);
        titleView.setText(getTitleId());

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this);
    }
}
