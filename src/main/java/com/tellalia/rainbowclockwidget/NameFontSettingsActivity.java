/*
 * Shows the clock name in a caption row and, below it, fonts that render that name. Tapping the
 * row opens CaptionActivity with the current name. An OK result with "CAPTION_TEXT" stores the new
 * name and updates the row and the font samples. A picked font is stored as the name font.
 */
package com.tellalia.rainbowclockwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.ConfigChange;

/**
 * Edits the clock name: its text, through CaptionActivity, and its font, from a list that shows
 * the name in every font (NameOptionsFragment, "name" and "name font" rows).
 */
public class NameFontSettingsActivity extends RadioListSettingsActivity {

    /**
     * Request code that ties the CaptionActivity result back to this screen.
     */
    public static final int REQUEST_CAPTION = 1;

    public TextView captionView;

    @Override
    public String getTrackingName() {
        return "NameFontAct";
    }

    @Override
    public int getTitleId() {
        return R.string.name_font_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No list means the base setup stopped; the caption row is not wired then.
        if (radioList == null) {
            return;
        }
        captionView = findViewById(R.id.tv_caption);
        captionView.setText(getNameText());
        View captionRow = findViewById(R.id.ll_caption);
        // This row is hidden in the shared layout and shown only on this screen.
        captionRow.setVisibility(View.VISIBLE);
        captionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NameFontSettingsActivity.this, CaptionActivity.class);
                // The current name is passed in, so the editor opens with it.
                intent.putExtra("INITIAL_CAPTION_TEXT", getNameText());
                startActivityForResult(intent, REQUEST_CAPTION);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a null intent or a missing extra changes nothing.
        if (requestCode == REQUEST_CAPTION && resultCode == Activity.RESULT_OK
                && data != null && data.hasExtra("CAPTION_TEXT")) {
            String caption = data.getStringExtra("CAPTION_TEXT");
            setClockName(caption);
            captionView.setText(caption);
            // Re-renders every font sample with the new name, so the choice matches what the
            // widget will show.
            radioList.refreshSampleText(caption);
        }
    }

    @Override
    public void populateList(CustomRadioButtonList list) {
        // The samples use the name text, and the current font is checked.
        list.populateFonts(getNameText(), findFontIndex(getNameFont()));
    }

    @Override
    public void applyOption(ConfigChange option) {
        setClockNameFont(option.value);
    }
}
