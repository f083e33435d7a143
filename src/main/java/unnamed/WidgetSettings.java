/*
 * Holds the settings of one clock widget as a Serializable object, which the copy constructor can
 * duplicate. Most on/off options are strings that read as true only when they equal "ON" ignoring
 * case, so null or any other text counts as off. Font sizes are stored as offsets from a base size
 * chosen by the grid size, and are clamped to 5–80 when read. User-facing levels run 0–100 and are
 * converted through scaleValue. Padding is stored raw in the 3–60 range and converted the same
 * way. Positions are stored as percentages and read back as 0–1 ratios.
 */
package unnamed;

import android.app.Activity;

import com.tellalia.rainbowclockwidget.R;

import java.io.Serializable;

public class WidgetSettings implements Serializable {
    public int appWidgetId;
    public String saveDefault;
    public String showLabel;
    public String location;
    public String labelText;
    public String labelInside;
    /**
     * Label position in percent; the ratio getters divide by 100, so 50 reads as 0.5.
     */
    public int labelPosX;
    public int labelPosY;

    public String showDate;

    public ClockStyle clockStyle;
    public String dateInside;

    /**
     * Uses the same percent scale as the label position.
     */
    public int datePosX;

    public int datePosY;
    public String dateLangId;

    public String dateLang;

    public String showAlarms;

    public ColorSettings colorSettings;

    public ColorScheme paletteColors;
    public ColorScheme customColors;
    public ColorScheme colorizeColors;

    public String autoColor;

    public String defaultColor;

    public String customColor;

    public String customColorize;

    public String showBackplate;

    public int opacity;

    public int backplateColor;

    public int dialAlpha;
    public int labelColor;

    public int dateColor;

    /**
     * Grid size text such as "2x2". It picks the size index and the base font sizes. Null or
     * unknown values count as "4x4" for fonts and "2x2" for the index.
     */
    public String gridSize;

    public String showSecondHand;

    /**
     * Action index as read by getActionTitle: 1 to 4 name specific actions, and any other value
     * names the settings action.
     */
    public int tapAction;

    public String labelFont;
    public String customFont;

    /**
     * Offsets added to the grid's base font size, not absolute sizes; 0 means the base size
     * itself.
     */
    public int labelFontSizeAdj;
    public int dateFontSizeAdj;

    public boolean locked;

    public int pageIndex;

    public String showDigital;
    public String digitalTime24;

    public String digitalFont;

    public int digitalFontSizeAdj;
    public int digitalColor;

    public int digitalAlpha;
    public int digitalPosX;
    public int digitalPosY;

    /**
     * Raw padding, kept within 3 to 60 when written through setPaddingLevel; setPadding stores any
     * value unchecked.
     */
    public int padding;

    public int labelAlpha;
    public int dateAlpha;
    public String labelCaps;
    public String dateCaps;


    public int getAppWidgetId() {
        return appWidgetId;
    }

    public void setShowLabel(String showLabel) {
        this.showLabel = showLabel;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    /**
     * Writes the literal "OFF", which the matching is-check reads as false.
     */
    public void turnOffDateInside() {
        this.dateInside = "OFF";
    }

    public void turnOffLabelInside() {
        this.labelInside = "OFF";
    }

    public void turnOffCustomColorize() {
        this.customColorize = "OFF";
    }

    public void turnOffDigital() {
        this.showDigital = "OFF";
    }

    public void resetLabelFontSizeAdj() {
        this.labelFontSizeAdj = 0;
    }

    public void resetDateFontSizeAdj() {
        this.dateFontSizeAdj = 0;
    }

    /**
     * Level 0 maps to the bottom of the range, so padding becomes 3, not 0.
     */
    public void resetPaddingLevel() {
        this.setPaddingLevel(0);
    }

    /**
     * colorizeColors must be non-null here, or the call throws NullPointerException.
     * clearCustomColors has the same need for customColors.
     */
    public void clearColorizeColors() {
        this.colorizeColors.reset();
    }

    public void clearCustomColors() {
        this.customColors.clear();
    }

    public String getDateLangId() {
        return dateLangId;
    }

    public ClockStyle getClockStyle() {
        return clockStyle;
    }

    public void setClockStyle(ClockStyle clockStyle) {
        this.clockStyle = clockStyle;
    }

    public void setShowAlarms(String showAlarms) {
        this.showAlarms = showAlarms;
    }

    public String getShowAlarms() {
        return showAlarms;
    }

    public boolean isShowAlarms() {
        // Calling equalsIgnoreCase on the constant makes a null field read as false instead of
        // throwing; the other is-checks on string fields work the same way.
        return "ON".equalsIgnoreCase(this.showAlarms);
    }

    public String getCustomColor() {
        return customColor;
    }

    public void setCustomColor(String customColor) {
        this.customColor = customColor;
    }

    public boolean isCustomColor() {
        return "ON".equalsIgnoreCase(this.customColor);
    }

    public void setCustomColorize(String customColorize) {
        this.customColorize = customColorize;
    }

    public String getCustomColorize() {
        return customColorize;
    }

    public boolean isCustomColorize() {
        return "ON".equalsIgnoreCase(this.customColorize);
    }

    public String getShowBackplate() {
        return showBackplate;
    }

    public void setShowBackplate(String showBackplate) {
        this.showBackplate = showBackplate;
    }

    public boolean isShowBackplate() {
        return "ON".equalsIgnoreCase(this.showBackplate);
    }

    public int getOpacity() {
        return opacity;
    }

    public void setBackplateColor(int backplateColor) {
        this.backplateColor = backplateColor;
    }

    public int getDialAlpha() {
        return dialAlpha;
    }

    public void setDialAlpha(int dialAlpha) {
        this.dialAlpha = dialAlpha;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }

    public String getGridSize() {
        return gridSize;
    }

    public void setGridSize(String gridSize) {
        this.gridSize = gridSize;
    }

    public String getShowSecondHand() {
        return showSecondHand;
    }

    public void setShowSecondHand(String showSecondHand) {
        this.showSecondHand = showSecondHand;
    }

    public boolean isShowSecondHand() {
        return "ON".equalsIgnoreCase(this.showSecondHand);
    }

    public void setTapAction(int tapAction) {
        this.tapAction = tapAction;
    }

    public String getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(String labelFont) {
        this.labelFont = labelFont;
    }

    public String getCustomFont() {
        return customFont;
    }

    public void setCustomFont(String customFont) {
        this.customFont = customFont;
    }

    public void setLabelCaps(String labelCaps) {
        this.labelCaps = labelCaps;
    }

    public String getLabelCaps() {
        return labelCaps;
    }

    public void setDateCaps(String dateCaps) {
        this.dateCaps = dateCaps;
    }

    public String getDateCaps() {
        return dateCaps;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getLabelInside() {
        return labelInside;
    }

    public void setLabelInside(String labelInside) {
        this.labelInside = labelInside;
    }

    public void setLabelPosX(int labelPosX) {
        this.labelPosX = labelPosX;
    }

    public int getLabelPosY() {
        return labelPosY;
    }

    public void setLabelPosY(int labelPosY) {
        this.labelPosY = labelPosY;
    }

    public String getShowDate() {
        return showDate;
    }

    public boolean isShowDate() {
        return "ON".equalsIgnoreCase(this.showDate);
    }

    public boolean isDateInside() {
        return "ON".equalsIgnoreCase(this.dateInside);
    }

    public String getDateInside() {
        return dateInside;
    }

    /**
     * This overload writes "ON" or "OFF"; the String overload further down stores its argument as
     * given.
     */
    public void setDateInside(boolean dateInside) {
        this.dateInside = dateInside ? "ON" : "OFF";
    }

    /**
     * When the date is shown, exactly one of this and isDateOutsideShown is true; when it is
     * hidden, both are false.
     */
    public boolean isDateInsideShown() {
        return isShowDate() && isDateInside();
    }

    public boolean isDateOutsideShown() {
        return isShowDate() && !isDateInside();
    }

    public boolean isAutoColor() {
        return "ON".equalsIgnoreCase(this.autoColor);
    }

    public String getAutoColor() {
        return autoColor;
    }

    public boolean isDefaultColor() {
        return "ON".equalsIgnoreCase(this.defaultColor);
    }

    public boolean isLabelInside() {
        return "ON".equalsIgnoreCase(this.labelInside);
    }

    /**
     * While the label is hidden this returns false, and so does isLabelInsideShown.
     */
    public boolean isLabelOutsideShown() {
        return isShowLabel() && !isLabelInside();
    }

    public void setLabelInside(boolean labelInside) {
        this.labelInside = labelInside ? "ON" : "OFF";
    }

    public String getLocation() {
        return location;
    }

    public int getLabelPosX() {
        return labelPosX;
    }

    /**
     * Converts percent to a fraction: labelPosX 25 gives 0.25. Values outside 0 to 100 pass
     * through unclamped.
     */
    public float getLabelPosXRatio() {
        return labelPosX / 100f;
    }

    public float getLabelPosYRatio() {
        return labelPosY / 100f;
    }

    public int getDatePosY() {
        return datePosY;
    }

    public float getDatePosYRatio() {
        return datePosY / 100f;
    }

    public int getDatePosX() {
        return datePosX;
    }

    public float getDatePosXRatio() {
        return datePosX / 100f;
    }

    public boolean isSaveDefault() {
        return "ON".equalsIgnoreCase(this.saveDefault);
    }

    public String getShowLabel() {
        return showLabel;
    }

    public boolean isShowLabel() {
        return "ON".equalsIgnoreCase(this.showLabel);
    }

    public String getSaveDefault() {
        return saveDefault;
    }

    public String getDateLang() {
        return dateLang;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isPageIndexZero() {
        return this.pageIndex == 0;
    }

    public void resetPageIndex() {
        this.pageIndex = 0;
    }

    public boolean isDigitalTime24() {
        return "ON".equalsIgnoreCase(this.digitalTime24);
    }

    public String getDigitalTime24() {
        return digitalTime24;
    }

    public void setDigitalTime24(boolean digitalTime24) {
        this.digitalTime24 = digitalTime24 ? "ON" : "OFF";
    }

    public boolean isShowDigital() {
        return "ON".equalsIgnoreCase(this.showDigital);
    }

    public String getShowDigital() {
        return showDigital;
    }

    public void setShowDigital(boolean showDigital) {
        this.showDigital = showDigital ? "ON" : "OFF";
    }

    public String getDigitalFont() {
        return digitalFont;
    }

    public String getLabelText() {
        return labelText;
    }

    public ColorSettings getColorSettings() {
        return colorSettings;
    }

    public ColorScheme getPaletteColors() {
        return paletteColors;
    }

    public ColorScheme getCustomColors() {
        return customColors;
    }

    public ColorScheme getColorizeColors() {
        return colorizeColors;
    }

    public String getActionTitle(Activity activity, int index) {
        // Indexes 1 to 4 map to their own strings; 0, negatives and anything above 4 fall through
        // to the settings title.
        switch (index) {
            case 1:
                return activity.getResources().getString(R.string.action_wallpapers);
            case 2:
                return activity.getResources().getString(R.string.action_none);
            case 3:
                return activity.getResources().getString(R.string.action_alarms);
            case 4:
                return activity.getResources().getString(R.string.action_purenone);
            default:
                return activity.getResources().getString(R.string.action_settings);
        }
    }

    public int getDateFontSizeLevel() {
        // Maps the clamped size in 5–80 onto 0–100, truncating the result. A size of 30 gives 25 /
        // 75 × 100 = 33.3, returned as 33.
        return scaleValue(getDateFontSize(), 5, 80, 0, 100);
    }

    public int getLabelFontSizeLevel() {
        return scaleValue(getLabelFontSize(), 5, 80, 0, 100);
    }

    public int getDigitalFontSizeLevel() {
        return scaleValue(getDigitalFontSize(), 5, 80, 0, 100);
    }

    public int getPaddingLevel() {
        // Padding 31 gives 28 / 57 × 100 = 49.1, returned as 49; padding at or below 3 gives 0.
        return scaleValue(padding, 3, 60, 0, 100);
    }

    public void setPaddingLevel(int level) {
        // Level 50 gives 3 + 0.5 × 57 = 31.5, stored as 31, so reading it back with
        // getPaddingLevel yields 49 rather than 50.
        this.padding = scaleValue(level, 0, 100, 3, 60);
    }

    public void setDigitalFontSizeLevel(int percent) {
        // Same level-to-offset conversion as the label setter, measured against the digital base
        // size.
        setDigitalFontSizeAdj(scaleValue(percent, 0, 100, 5, 80) - getBaseDigitalFontSize());
    }

    public void setLabelFontSizeLevel(int percent) {
        // Turns the 0–100 level into an absolute size, then stores that size's offset from the
        // base. Level 50 gives size 42 (5 + 0.5 × 75 = 42.5, truncated). With gridSize "2x2" (base
        // 18), the stored adjustment is 24. Because the offset is relative, changing gridSize
        // later changes the resulting size.
        setLabelFontSizeAdj(scaleValue(percent, 0, 100, 5, 80) - getBaseLabelFontSize());
    }

    public void setDateFontSizeLevel(int percent) {
        setDateFontSizeAdj(scaleValue(percent, 0, 100, 5, 80) - getBaseDateFontSize());
    }

    public int getDigitalFontSizeAdj() {
        return digitalFontSizeAdj;
    }

    public int getLabelFontSizeAdj() {
        return labelFontSizeAdj;
    }

    public int getDateFontSizeAdj() {
        return dateFontSizeAdj;
    }

    public int getDateFontSize() {
        // Adds base and adjustment, then clamps so that no offset or grid base can give a size
        // outside 5–80. For example, base 15 with adjustment -20 yields 5.
        return clamp(getBaseDateFontSize() + dateFontSizeAdj, 5, 80);
    }

    public int getLabelFontSize() {
        return clamp(getBaseLabelFontSize() + labelFontSizeAdj, 5, 80);
    }

    public int getDigitalFontSize() {
        return clamp(getBaseDigitalFontSize() + digitalFontSizeAdj, 5, 80);
    }

    public int getDateFontSizeInside() {
        // Rescales the 5–80 size into 5–60: 80 becomes 60, and 30 becomes 5 + (25 / 75) × 55 = 23.
        return scaleValue(getDateFontSize(), 5, 80, 5, 60);
    }

    public int getLabelFontSizeInside() {
        return scaleValue(getLabelFontSize(), 5, 80, 5, 60);
    }

    public int getSizeIndex() {
        // Maps the grid size to an index from 0 (1x1) up to 3 (4x4 and 5x4).
        if (gridSize == null) {
            // Null gets the same index as "2x2" and as unknown strings.
            return 1;
        }
        switch (gridSize) {
            case "1x1":
                return 0;
            case "2x2":
                return 1;
            case "3x3":
                return 2;
            case "4x4":
                return 3;
            case "5x4":
                return 3;
            default:
                return 1;
        }
    }

    public final int getBaseDateFontSize() {
        if (gridSize == null) {
            // Null and unrecognised sizes use the largest base, the same as "4x4" and "5x4".
            return 30;
        }
        switch (gridSize) {
            case "2x2":
                return 20;
            case "3x3":
                return 25;
            case "4x4":
                return 30;
            case "5x4":
                return 30;
            case "1x1":
                return 15;
            default:
                return 30;
        }
    }

    public final int getBaseLabelFontSize() {
        if (gridSize == null) {
            return 28;
        }
        switch (gridSize) {
            case "2x2":
                return 18;
            case "3x3":
                return 21;
            case "4x4":
                return 28;
            case "5x4":
                return 28;
            case "1x1":
                return 14;
            default:
                return 28;
        }
    }

    public final int getBaseDigitalFontSize() {
        if (gridSize == null) {
            return 26;
        }
        switch (gridSize) {
            case "2x2":
                return 16;
            case "3x3":
                return 21;
            case "4x4":
                return 26;
            case "5x4":
                return 26;
            case "1x1":
                return 11;
            default:
                return 26;
        }
    }

    public final int clamp(int value, int min, int max) {
        // If min exceeds max, the result is always min.
        return Math.max(min, Math.min(max, value));
    }

    // Clamps value to [inMin, inMax] and maps it linearly onto [outMin, outMax].
    public final int scaleValue(int value, int inMin, int inMax, int outMin, int outMax) {
        // Clamping first keeps the ratio between 0 and 1. The final cast truncates toward zero, so
        // results stay within an ascending output range but round down.
        int clamped = clamp(value, inMin, inMax);
        float ratio = (float) (clamped - inMin) / (float) (inMax - inMin);
        return (int) (outMin + ratio * (outMax - outMin));
    }

    public float getDigitalPosYRatio() {
        return digitalPosY / 100f;
    }

    public float getDigitalPosXRatio() {
        return digitalPosX / 100f;
    }

    public int getDigitalColor() {
        return digitalColor;
    }

    /**
     * Leaves every field at its default, so the string flags read as off and the colour objects
     * stay null until set.
     */
    public WidgetSettings() {
    }

    public int getDigitalPosX() {
        return digitalPosX;
    }

    public int getDigitalPosY() {
        return digitalPosY;
    }

    public WidgetSettings(WidgetSettings other) {
        // A null source leaves the new object with default field values: nulls, zeros and false.
        if (other == null) {
            return;
        }
        this.appWidgetId = other.appWidgetId;
        this.saveDefault = other.saveDefault;
        this.showLabel = other.showLabel;
        this.location = other.location;
        this.labelText = other.labelText;
        this.labelInside = other.labelInside;
        this.labelPosX = other.labelPosX;
        this.labelPosY = other.labelPosY;
        this.showDate = other.showDate;
        // The style, colour settings and the three colour schemes are rebuilt through their own
        // constructors from the source's objects, rather than sharing the same references. The
        // remaining fields are primitives or Strings and are assigned directly.
        this.clockStyle = new ClockStyle(other.clockStyle);
        this.dateInside = other.dateInside;
        this.datePosX = other.datePosX;
        this.datePosY = other.datePosY;
        this.dateLangId = other.dateLangId;
        this.dateLang = other.dateLang;
        this.showAlarms = other.showAlarms;
        this.colorSettings = new ColorSettings(other.colorSettings);

        this.paletteColors = new ColorScheme(other.paletteColors);
        this.customColors = new ColorScheme(other.customColors);
        this.colorizeColors = new ColorScheme(other.colorizeColors);

        this.autoColor = other.autoColor;
        this.defaultColor = other.defaultColor;
        this.customColor = other.customColor;
        this.customColorize = other.customColorize;
        this.showBackplate = other.showBackplate;
        this.opacity = other.opacity;
        this.backplateColor = other.backplateColor;
        this.dialAlpha = other.dialAlpha;
        this.labelColor = other.labelColor;
        this.dateColor = other.dateColor;
        this.gridSize = other.gridSize;
        this.showSecondHand = other.showSecondHand;
        this.tapAction = other.tapAction;
        this.labelFont = other.labelFont;
        this.customFont = other.customFont;

        this.labelFontSizeAdj = other.labelFontSizeAdj;
        this.dateFontSizeAdj = other.dateFontSizeAdj;
        this.locked = other.locked;
        this.pageIndex = other.pageIndex;

        this.showDigital = other.showDigital;
        this.digitalTime24 = other.digitalTime24;
        this.digitalFont = other.digitalFont;
        this.digitalFontSizeAdj = other.digitalFontSizeAdj;
        this.digitalColor = other.digitalColor;
        this.digitalAlpha = other.digitalAlpha;
        this.digitalPosX = other.digitalPosX;
        this.digitalPosY = other.digitalPosY;
        this.padding = other.padding;
        this.labelAlpha = other.labelAlpha;
        this.dateAlpha = other.dateAlpha;
        this.labelCaps = other.labelCaps;
        this.dateCaps = other.dateCaps;
    }

    public int getBackplateColor() {
        return backplateColor;
    }

    public int getTapAction() {
        return tapAction;
    }

    public int getDateColor() {
        return dateColor;
    }

    public int getPadding() {
        return padding;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public void setSaveDefault(String saveDefault) {
        this.saveDefault = saveDefault;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Stores the text as given, unlike the boolean overload. Any value other than "ON", in any
     * case, makes isDateInside false.
     */
    public void setDateInside(String dateInside) {
        this.dateInside = dateInside;
    }

    public void setDatePosX(int datePosX) {
        this.datePosX = datePosX;
    }

    public void setDatePosY(int datePosY) {
        this.datePosY = datePosY;
    }

    public void setDateLangId(String dateLangId) {
        this.dateLangId = dateLangId;
    }

    public void setDateLang(String dateLang) {
        this.dateLang = dateLang;
    }

    public void setColorSettings(ColorSettings colorSettings) {
        this.colorSettings = colorSettings;
    }

    public void setPaletteColors(ColorScheme paletteColors) {
        this.paletteColors = paletteColors;
    }

    public void setCustomColors(ColorScheme customColors) {
        this.customColors = customColors;
    }

    public void setColorizeColors(ColorScheme colorizeColors) {
        this.colorizeColors = colorizeColors;
    }

    public void setAutoColor(String autoColor) {
        this.autoColor = autoColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * Sets the raw offset directly, skipping the level conversion; the 5–80 clamp is applied only
     * when the size is read.
     */
    public void setLabelFontSizeAdj(int padding) {
        this.labelFontSizeAdj = padding;
    }

    public void setDateFontSizeAdj(int padding) {
        this.dateFontSizeAdj = padding;
    }

    public void setShowDigital(String showDigital) {
        this.showDigital = showDigital;
    }

    public void setDigitalTime24(String digitalTime24) {
        this.digitalTime24 = digitalTime24;
    }

    public void setDigitalFont(String digitalFont) {
        this.digitalFont = digitalFont;
    }

    public void setDigitalFontSizeAdj(int digitalFontSizeAdj) {
        this.digitalFontSizeAdj = digitalFontSizeAdj;
    }

    public void setDigitalColor(int digitalColor) {
        this.digitalColor = digitalColor;
    }

    public void setDigitalAlpha(int digitalAlpha) {
        this.digitalAlpha = digitalAlpha;
    }

    public void setDigitalPosX(int digitalPosX) {
        this.digitalPosX = digitalPosX;
    }

    public void setDigitalPosY(int digitalPosY) {
        this.digitalPosY = digitalPosY;
    }

    /**
     * Stores the value with no range check; getPaddingLevel clamps it to 3–60 only when reading.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public int getLabelAlpha() {
        return labelAlpha;
    }

    public void setLabelAlpha(int labelAlpha) {
        this.labelAlpha = labelAlpha;
    }

    public int getDateAlpha() {
        return dateAlpha;
    }

    public void setDateAlpha(int dateAlpha) {
        this.dateAlpha = dateAlpha;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Counterpart of isLabelOutsideShown: when the label is shown, exactly one of the two is true.
     */
    public boolean isLabelInsideShown() {
        return isShowLabel() && isLabelInside();
    }

    public int getDigitalAlpha() {
        return digitalAlpha;
    }

}
