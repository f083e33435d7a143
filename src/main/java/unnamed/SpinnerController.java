/*
 * Controls a loading spinner and its background layout, both found by ID in the given activity.
 * setSpinnerValue shows them with or without a text line, isSpinnerVisible checks the background,
 * and hideSpinner fades the spinner out and hides the background.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;
import com.jalriria.customviews.ARSpinner;

public class SpinnerController {
    public LinearLayout spinnerBackground;
    public ARSpinner spinner;

    public SpinnerController(Activity activity) {
        spinner = (ARSpinner) activity.findViewById(R.id.arSpinner);
        spinnerBackground = (LinearLayout) activity.findViewById(R.id.spinner_bg);
        spinner.setSpinnerColor(activity.getResources().getColor(R.color.theme_title_text_color));
    }

    public void setSpinnerValue(Integer progress) {
        // Without a value the text line is removed and the background stops taking clicks. With
        // one, the Integer is unboxed and passed to TextView.setText(int), which treats it as a
        // string resource ID.
        if (progress == null) {
            View spinnerTV = spinnerBackground.findViewById(R.id.spinner_tv);
            spinnerTV.setVisibility(View.GONE);
            spinnerBackground.setClickable(false);
        } else {
            View spinnerTV = spinnerBackground.findViewById(R.id.spinner_tv);
            spinnerTV.setVisibility(View.VISIBLE);
            ((TextView) spinnerBackground.findViewById(R.id.spinner_tv)).setText(progress);
            spinnerBackground.setClickable(true);
        }
        spinner.show();
        spinnerBackground.setVisibility(View.VISIBLE);
    }

    public boolean isSpinnerVisible() {
        return spinnerBackground.getVisibility() == View.VISIBLE;
    }

    public void hideSpinner() {
        spinner.fadeOut();
        // INVISIBLE keeps the layout space, and isSpinnerVisible then reports false.
        spinnerBackground.setVisibility(View.INVISIBLE);
    }
}
