package unnamed;

import android.app.Activity;

import com.tellalia.rainbowclockwidget.R;

import java.io.Serializable;

public class WidgetSettings implements Serializable {
    public int version;
    public String showClock;
    public String showDate;
    public String colorScheme;
    public String fontName;
    public String showSeconds;
    public int brightness;
    public int saturation;

    public String showWeather;

    public ClockStyle clockStyle;
    public String showBattery;

    public int textSize;

    public int iconSize;
    public String alarmLabel;

    public String clockFormat;

    public String showAlarms;

    public ColorSettings colorSettings;

    public ColorScheme topLayer;
    public ColorScheme bottomLayer;
    public ColorScheme middleLayer;

    public String showTemperature;

    public String showHumidity;

    public String showWind;

    public String showCalendar;

    public String showMusic;

    public int opacity;

    public int margin;

    public int rowSpacing;
    public int columnSpacing;

    public int offsetX;

    public String gridSize;

    public String showDayOfWeek;

    public int dateSize;

    public String timeZone;
    public String customFont;

    public int iconPadding;
    public int widgetPadding;

    public boolean locked;

    public int pageIndex;

    public String showBorder;
    public String showShadow;

    public String textColor;

    public int cellPadding;
    public int scale;

    public int heightOffset;
    public int widthPercent;
    public int heightPercent;

    public int blur;

    public int leftMargin;
    public int rightMargin;
    public String titleFont;
    public String subtitleFont;


    public int getVersion() {
        return version;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public void setShowWeather(String showWeather) {
        this.showWeather = showWeather;
    }

    public void turnOffBattery() {
        this.showBattery = "OFF";
    }

    public void turnOffSeconds() {
        this.showSeconds = "OFF";
    }

    public void turnOffCalendar() {
        this.showCalendar = "OFF";
    }

    public void turnOffBorder() {
        this.showBorder = "OFF";
    }

    public void resetIconPadding() {
        this.iconPadding = 0;
    }

    public void resetWidgetPadding() {
        this.widgetPadding = 0;
    }

    public void resetBlurLevel() {
        this.setBlurLevel(0);
    }

    public void clearMiddleLayer() {
        this.middleLayer.reset();
    }

    public void clearBottomLayer() {
        this.bottomLayer.clear();
    }

    public String getAlarmLabel() {
        return alarmLabel;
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
        return "ON".equalsIgnoreCase(this.showAlarms);
    }

    public String getShowWind() {
        return showWind;
    }

    public void setShowWind(String showWind) {
        this.showWind = showWind;
    }

    public boolean isShowWind() {
        return "ON".equalsIgnoreCase(this.showWind);
    }

    public void setShowCalendar(String showCalendar) {
        this.showCalendar = showCalendar;
    }

    public String getShowCalendar() {
        return showCalendar;
    }

    public boolean isShowCalendar() {
        return "ON".equalsIgnoreCase(this.showCalendar);
    }

    public String getShowMusic() {
        return showMusic;
    }

    public void setShowMusic(String showMusic) {
        this.showMusic = showMusic;
    }

    public boolean isShowMusic() {
        return "ON".equalsIgnoreCase(this.showMusic);
    }

    public int getOpacity() {
        return opacity;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getRowSpacing() {
        return rowSpacing;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public int getColumnSpacing() {
        return columnSpacing;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public String getGridSize() {
        return gridSize;
    }

    public void setGridSize(String gridSize) {
        this.gridSize = gridSize;
    }

    public String getShowDayOfWeek() {
        return showDayOfWeek;
    }

    public void setDayOfWeek(String showDayOfWeek) {
        this.showDayOfWeek = showDayOfWeek;
    }

    public boolean isShowDayOfWeek() {
        return "ON".equalsIgnoreCase(this.showDayOfWeek);
    }

    public void setDateSize(int dateSize) {
        this.dateSize = dateSize;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCustomFont() {
        return customFont;
    }

    public void setCustomFont(String customFont) {
        this.customFont = customFont;
    }

    public void setTitleFont(String titleFont) {
        this.titleFont = titleFont;
    }

    public String getTitleFont() {
        return titleFont;
    }

    public void setSourceUrl(String subtitleFont) {
        this.subtitleFont = subtitleFont;
    }

    public String getSourceUrl() {
        return subtitleFont;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getSecondsState() {
        return showSeconds;
    }

    public void setSecondsState(String secondsState) {
        this.showSeconds = secondsState;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public String getShowWeather() {
        return showWeather;
    }

    public boolean isShowWeather() {
        return "ON".equalsIgnoreCase(this.showWeather);
    }

    public boolean isShowBattery() {
        return "ON".equalsIgnoreCase(this.showBattery);
    }

    public String getShowBattery() {
        return showBattery;
    }

    public void setShowBattery(boolean showBattery) {
        this.showBattery = showBattery ? "ON" : "OFF";
    }

    public boolean isWeatherAndBatteryOn() {
        return isShowWeather() && isShowBattery();
    }

    public boolean isWeatherWithoutBattery() {
        return isShowWeather() && !isShowBattery();
    }

    public boolean isShowTemperature() {
        return "ON".equalsIgnoreCase(this.showTemperature);
    }

    public String getShowTemperature() {
        return showTemperature;
    }

    public boolean isShowHumidity() {
        return "ON".equalsIgnoreCase(this.showHumidity);
    }

    public boolean isShowSeconds() {
        return "ON".equalsIgnoreCase(this.showSeconds);
    }

    public boolean isShowDateWithoutSeconds() {
        return isShowDate() && !isShowSeconds();
    }

    public void setShowSeconds(boolean showSeconds) {
        this.showSeconds = showSeconds ? "ON" : "OFF";
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public int getBrightness() {
        return brightness;
    }

    public float getBrightnessRatio() {
        return brightness / 100f;
    }

    public float getSaturationRatio() {
        return saturation / 100f;
    }

    public int getIconSize() {
        return iconSize;
    }

    public float getIconSizeRatio() {
        return iconSize / 100f;
    }

    public int getTextSize() {
        return textSize;
    }

    public float getTextSizeRatio() {
        return textSize / 100f;
    }

    public boolean isShowClock() {
        return "ON".equalsIgnoreCase(this.showClock);
    }

    public String getShowDate() {
        return showDate;
    }

    public boolean isShowDate() {
        return "ON".equalsIgnoreCase(this.showDate);
    }

    public String getShowClock() {
        return showClock;
    }

    public String getClockFormat() {
        return clockFormat;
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

    public boolean isShowShadow() {
        return "ON".equalsIgnoreCase(this.showShadow);
    }

    public String getShowShadow() {
        return showShadow;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow ? "ON" : "OFF";
    }

    public boolean isShowBorder() {
        return "ON".equalsIgnoreCase(this.showBorder);
    }

    public String getShowBorder() {
        return showBorder;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder ? "ON" : "OFF";
    }

    public String getTextColor() {
        return textColor;
    }

    public String getFontName() {
        return fontName;
    }

    public ColorSettings getColorSettings() {
        return colorSettings;
    }

    public ColorScheme getTopLayer() {
        return topLayer;
    }

    public ColorScheme getBottomLayer() {
        return bottomLayer;
    }

    public ColorScheme getMiddleLayer() {
        return middleLayer;
    }

    public String getActionTitle(Activity activity, int index) {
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

    public int getCellSizeLevel() {
        return scaleValue(getComputedCellSize(), 5, 80, 0, 100);
    }

    public int getTextSizeLevel() {
        return scaleValue(getComputedTextSize(), 5, 80, 0, 100);
    }

    public int getIconSizeLevel() {
        return scaleValue(getComputedIconSize(), 5, 80, 0, 100);
    }

    public int getBlurLevel() {
        return scaleValue(blur, 3, 60, 0, 100);
    }

    public void setBlurLevel(int level) {
        this.blur = scaleValue(level, 0, 100, 3, 60);
    }

    public void setCellPaddingFromPercent(int percent) {
        setCellPadding(scaleValue(percent, 0, 100, 5, 80) - getBaseSizeW());
    }

    public void setIconPaddingFromPercent(int percent) {
        setIconPadding(scaleValue(percent, 0, 100, 5, 80) - getBaseSizeP());
    }

    public void setWidgetPaddingFromPercent(int percent) {
        setWidgetPadding(scaleValue(percent, 0, 100, 5, 80) - getBaseSizeQ());
    }

    public int getCellPadding() {
        return cellPadding;
    }

    public int getLabelFontSizeAdj() {
        return iconPadding;
    }

    public int getWidgetPadding() {
        return widgetPadding;
    }

    public int getComputedCellSize() {
        return clamp(getBaseSizeQ() + widgetPadding, 5, 80);
    }

    public int getComputedTextSize() {
        return clamp(getBaseSizeP() + iconPadding, 5, 80);
    }

    public int getComputedIconSize() {
        return clamp(getBaseSizeW() + cellPadding, 5, 80);
    }

    public int getComputedSpacing() {
        return scaleValue(getComputedCellSize(), 5, 80, 5, 60);
    }

    public int getScaledTextSize() {
        return scaleValue(getComputedTextSize(), 5, 80, 5, 60);
    }

    public int getGridColumns() {
        // Maps the grid size to an index from 0 (1x1) up to 3 (4x4 and 5x4).
        if (gridSize == null) {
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

    public final int getBaseSizeQ() {
        if (gridSize == null) {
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

    public final int getBaseSizeP() {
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

    public final int getBaseSizeW() {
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
        return Math.max(min, Math.min(max, value));
    }

    // Clamps value to [inMin, inMax] and maps it linearly onto [outMin, outMax].
    public final int scaleValue(int value, int inMin, int inMax, int outMin, int outMax) {
        int clamped = clamp(value, inMin, inMax);
        float ratio = (float) (clamped - inMin) / (float) (inMax - inMin);
        return (int) (outMin + ratio * (outMax - outMin));
    }

    public float getHeightRatio() {
        return heightPercent / 100f;
    }

    public float getWidthRatio() {
        return widthPercent / 100f;
    }

    public int getScale() {
        return scale;
    }

    public WidgetSettings() {
    }

    public int getWidthPercent() {
        return widthPercent;
    }

    public int getHeightPercent() {
        return heightPercent;
    }

    public WidgetSettings(WidgetSettings other) {
        if (other == null) {
            return;
        }
        this.version = other.version;
        this.showClock = other.showClock;
        this.showDate = other.showDate;
        this.colorScheme = other.colorScheme;
        this.fontName = other.fontName;
        this.showSeconds = other.showSeconds;
        this.brightness = other.brightness;
        this.saturation = other.saturation;
        this.showWeather = other.showWeather;
        this.clockStyle = new ClockStyle(other.clockStyle);
        this.showBattery = other.showBattery;
        this.textSize = other.textSize;
        this.iconSize = other.iconSize;
        this.alarmLabel = other.alarmLabel;
        this.clockFormat = other.clockFormat;
        this.showAlarms = other.showAlarms;
        this.colorSettings = new ColorSettings(other.colorSettings);

        this.topLayer = new ColorScheme(other.topLayer);
        this.bottomLayer = new ColorScheme(other.bottomLayer);
        this.middleLayer = new ColorScheme(other.middleLayer);

        this.showTemperature = other.showTemperature;
        this.showHumidity = other.showHumidity;
        this.showWind = other.showWind;
        this.showCalendar = other.showCalendar;
        this.showMusic = other.showMusic;
        this.opacity = other.opacity;
        this.margin = other.margin;
        this.rowSpacing = other.rowSpacing;
        this.columnSpacing = other.columnSpacing;
        this.offsetX = other.offsetX;
        this.gridSize = other.gridSize;
        this.showDayOfWeek = other.showDayOfWeek;
        this.dateSize = other.dateSize;
        this.timeZone = other.timeZone;
        this.customFont = other.customFont;

        this.iconPadding = other.iconPadding;
        this.widgetPadding = other.widgetPadding;
        this.locked = other.locked;
        this.pageIndex = other.pageIndex;

        this.showBorder = other.showBorder;
        this.showShadow = other.showShadow;
        this.textColor = other.textColor;
        this.cellPadding = other.cellPadding;
        this.scale = other.scale;
        this.heightOffset = other.heightOffset;
        this.widthPercent = other.widthPercent;
        this.heightPercent = other.heightPercent;
        this.blur = other.blur;
        this.leftMargin = other.leftMargin;
        this.rightMargin = other.rightMargin;
        this.titleFont = other.titleFont;
        this.subtitleFont = other.subtitleFont;
    }

    public int getMargin() {
        return margin;
    }

    public int getDateSize() {
        return dateSize;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getBlur() {
        return blur;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setShowClock(String showClock) {
        this.showClock = showClock;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }

    public void setShowBattery(String showBattery) {
        this.showBattery = showBattery;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setAlarmLabel(String alarmLabel) {
        this.alarmLabel = alarmLabel;
    }

    public void setClockFormat(String clockFormat) {
        this.clockFormat = clockFormat;
    }

    public void setColorSettings(ColorSettings colorSettings) {
        this.colorSettings = colorSettings;
    }

    public void setTopLayer(ColorScheme topLayer) {
        this.topLayer = topLayer;
    }

    public void setBottomLayer(ColorScheme bottomLayer) {
        this.bottomLayer = bottomLayer;
    }

    public void setMiddleLayer(ColorScheme middleLayer) {
        this.middleLayer = middleLayer;
    }

    public void setShowTemperature(String showTemperature) {
        this.showTemperature = showTemperature;
    }

    public void setShowHumidity(String showHumidity) {
        this.showHumidity = showHumidity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setIconPadding(int padding) {
        this.iconPadding = padding;
    }

    public void setWidgetPadding(int padding) {
        this.widgetPadding = padding;
    }

    public void setShowBorder(String showBorder) {
        this.showBorder = showBorder;
    }

    public void setShowShadow(String showShadow) {
        this.showShadow = showShadow;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setCellPadding(int cellPadding) {
        this.cellPadding = cellPadding;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setHeightOffset(int heightOffset) {
        this.heightOffset = heightOffset;
    }

    public void setWidthPercent(int widthPercent) {
        this.widthPercent = widthPercent;
    }

    public void setHeightPercent(int heightPercent) {
        this.heightPercent = heightPercent;
    }

    public void setBlur(int blur) {
        this.blur = blur;
    }

    public String getShowHumidity() {
        return showHumidity;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getRowCount() {
        return rightMargin;
    }

    public void setRowCount(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isDateAndSeconds() {
        return isShowDate() && isShowSeconds();
    }

    public int getHeightOffset() {
        return heightOffset;
    }

}
