package com.jalriria.customviews;

import android.content.Context;
import android.widget.CheckBox;

// The check box of the check-box rows; the row handles the taps.
public class BehavingCheckBox extends CheckBox {
    public BehavingCheckBox(Context context) {
        super(context);
    }
}
