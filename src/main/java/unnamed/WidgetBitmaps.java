package unnamed;

import android.graphics.Bitmap;

// The rendered layers of one widget, kept between updates. Label, date and seconds are null while hidden.
public class WidgetBitmaps {
    public Bitmap backplate;
    public Bitmap label;
    public Bitmap date;
    public Bitmap dial;
    public Bitmap seconds;

    public WidgetBitmaps() {
    }

    // The layers that are always drawn are there, so an update may reuse this set.
    public boolean isComplete() {
        return backplate != null && dial != null;
    }

    public Bitmap getBackplate() {
        return backplate;
    }

    public void setBackplate(Bitmap backplate) {
        this.backplate = backplate;
    }

    public Bitmap getLabel() {
        return label;
    }

    public void setLabel(Bitmap label) {
        this.label = label;
    }

    public Bitmap getDate() {
        return date;
    }

    public void setDate(Bitmap date) {
        this.date = date;
    }

    public Bitmap getDial() {
        return dial;
    }

    public void setDial(Bitmap dial) {
        this.dial = dial;
    }

    public Bitmap getSeconds() {
        return seconds;
    }

    public void setSeconds(Bitmap seconds) {
        this.seconds = seconds;
    }
}
