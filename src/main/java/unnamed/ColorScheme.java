package unnamed;

import android.content.Context;
import android.graphics.Color;

import java.io.Serializable;

/* A dial colour: a row of COLORS (the day-period palettes, the fixed colours, the custom defaults)
   or of a widget's custom tables, as hue, saturation and value. */
public class ColorScheme implements Serializable {
    public int id;
    public String name;
    public int hue;
    public int saturation;
    public int value;

    public ColorScheme(Context context, int id, String name, int hue, int saturation, int value) {
        this(hue, saturation, value);
        this.id = id;
        this.name = name;
    }

    public ColorScheme(int hue, int saturation, int value) {
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
    }

    public ColorScheme(ColorScheme other) {
        if (other != null) {
            this.id = other.id;
            this.name = other.name;
            this.hue = other.hue;
            this.saturation = other.saturation;
            this.value = other.value;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    // The name as a title: "sunrise_color" shows as "Sunrise".
    public String getTitle() {
        return LocaleUtils.toInitCap(name == null ? "" : name.replace("_color", "").replace('_', ' '));
    }

    public int getHue() {
        return hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /* The colorize colour from an ARGB colour: hue, saturation and value each scaled to 0..255,
       as ImageProcessor.createInvertedFilter reads them. */
    public static ColorScheme fromIndex(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return new ColorScheme(Math.round(hsv[0] * 255f / 360f), Math.round(hsv[1] * 255f), Math.round(hsv[2] * 255f));
    }

    // The colorize colour as ARGB.
    public int getIndex() {
        return Color.HSVToColor(new float[]{hue * 360f / 255f, saturation / 255f, value / 255f});
    }

    // Back to the colorize default (255, 255, 255 as the database gives it).
    public void reset() {
        hue = 255;
        saturation = 255;
        value = 255;
    }

    // Back to the custom colour default, no change.
    public void clear() {
        hue = 0;
        saturation = 0;
        value = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorScheme)) {
            return false;
        }
        ColorScheme other = (ColorScheme) o;
        return id == other.id && hue == other.hue && saturation == other.saturation && value == other.value
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return ((id * 31 + hue) * 31 + saturation) * 31 + value;
    }
}
