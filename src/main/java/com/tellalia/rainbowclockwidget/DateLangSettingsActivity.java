/*
 * A radio list of languages with the current date language checked. onCreate also shows the
 * layout's search field and filters the list on each edit. A pick writes the language id and name
 * straight to the preview.
 */
package com.tellalia.rainbowclockwidget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.ConfigChange;

/**
 * Chooses the language the date is written in, with a search field over the list of languages
 * (DateOptionsFragment, "language" row).
 */
public class DateLangSettingsActivity extends RadioListSettingsActivity {

    @Override
    public String getTrackingName() {
        return "DateLangAct";
    }

    @Override
    public int getTitleId() {
        return R.string.date_lang_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // radioList stays null when the base class did not build the list; no search field is set
        // up then.
        if (radioList == null) {
            return;
        }
        EditText searchView = findViewById(R.id.et_search);
        // The field is part of the shared layout and is made visible here.
        searchView.setVisibility(View.VISIBLE);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters with the whole current text, not just the changed part.
                radioList.filter(s.toString());
            }
        });
    }

    @Override
    public void populateList(CustomRadioButtonList list) {
        list.populateLocales(getDateLanguage());
    }

    @Override
    public void applyOption(ConfigChange option) {
        // key is the language id and value its name. Both go on the preview, which stores them as
        // two separate fields.
        preview.setDateLangId(option.key);
        preview.setDateLang(option.value);
    }
}
