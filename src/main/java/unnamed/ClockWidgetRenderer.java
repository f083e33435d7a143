package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.SWApplication;
import com.tellalia.rainbowclockwidget.SWUpdateService;
import com.tellalia.rainbowclockwidget.WidgetPreview;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Renders the clock widget preview from the widget settings, animates the second hand on every
 * tick and redraws the preview when the time or a setting changes.
 */
public class ClockWidgetRenderer {

    public WidgetSizer sizer;

    public WidgetSettings settings;
    public WidgetPreview preview;
    public TickerTimer ticker;
    public Bitmap[] bitmaps;
    public boolean secondsHand;
    public Time time;
    public boolean running;
    public boolean redrawing;
    public int widgetId;
    public boolean configLoadPending;

    public ClockWidgetRenderer(boolean seconds) {
        this(seconds, 2);
    }

    public ClockWidgetRenderer(int widgetId) {
        this(false, widgetId);
    }

    public ClockWidgetRenderer(boolean seconds, int day) {
        this.secondsHand = seconds;
        this.widgetId = day;
        SWApplication.context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /**
     * Binds the preview view, loads the settings and starts the ticker.
     */
    public void attachView(View view, Activity activity) {
        preview = (WidgetPreview)view;
        running = true;
        settings = null;
        loadWidgetId(activity);
        loadConfigIfMissing();
        loadConfigFromManager();
        configLoadPending = false;

        sizer = new WidgetSizer(SWApplication.context);
        preview.dialView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshWidth();
            }
        });

        initTicker();
        ticker.start();
    }

    public final void loadConfigFromManager() {
        if (settings != null) return;
        settings = WidgetRepository.getInstance(SWApplication.context).getDefaultWidget();
    }

    public final void loadConfigIfMissing() {
        if (settings == null && !configLoadPending) {
            settings = SettingsProvider.getInstance().getSettings();
        }
    }

    /**
     * Loads the settings of the widget whose id was passed to the activity, creating them if needed.
     */
    public void loadWidgetId(Activity activity) {
        if (settings != null) return;
        Bundle extras = activity.getIntent().getExtras();
        int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            boolean created = WidgetRepository.getInstance(SWApplication.context).initWidgetIfMissing(appWidgetId);
            settings = WidgetRepository.getInstance(SWApplication.context).getSelected();
            if (created) {
                settings.setGridSize(extras.getString("EXTRA_WIDGET_TYPE"));
                WidgetRepository.getInstance(SWApplication.context).saveWidget(settings);
            }
        }
    }

    /**
     * Handles stopping the timer
     */
    public void stopTicker() {
        ticker.stop();
        running = false;
    }

    /**
     * Recomputes the backplate width from the current dial width.
     */
    public void refreshWidth() {
        updateTickerSize();
        updateWidthParams();
    }

    public final void updateTickerSize() {
        sizer.setAvailableWidth(preview.dialView.getWidth());
    }

    public final void updateWidthParams() {
        preview.backplate.getLayoutParams().width = sizer.computeWidth();
    }

    public void setLabelInside(boolean enabled) {
        settings.setShowSeconds(enabled);
        refreshName();
        redrawForFace();
    }

    public void setDateShown(boolean enabled) {
        if (enabled) {
            settings.setShowWeather("ON");
            refreshDate();
        } else {
            settings.setShowWeather("OFF");
            preview.setDateVisible(false);
        }
        redrawAfterChange();
    }

    public void setLabelShown(boolean visible) {
        if (visible) {
            settings.setShowDate("ON");
            refreshName();
        } else {
            settings.setShowDate("OFF");
            preview.setLabelVisible(false);
        }
        redrawForFace();
    }

    /**
     * Prepares the second hand bitmap and creates the ticker that rotates it on every tick.
     */
    public final void initTicker() {
        bitmaps = new Bitmap[]{
                WidgetHelper.loadSecondHandBitmap(widgetId)
        };
        time = new Time();
        redrawing = false;

        if (ticker != null) return;

        ticker = new TickerTimer();
        ticker.setListener(new TickListener() {

            @Override
            public void onTick() {
                if (!secondsHand && !running) return;
                if (settings == null || !settings.isShowDayOfWeek()) return;

                if (redrawing) return;
                time.setToNow();

                float angle = time.second * 360 / 60.0F;

                BitmapCallback callback = new BitmapCallback() {

                    @Override
                    public void onStart() {
                        redrawing = true;
                    }

                    @Override
                    public void onResult(Bitmap[] data) {
                        preview.secondHand.setImageBitmap(data[0]);
                        preview.secondHand.invalidate();
                        redrawing = false;
                        if (secondsHand) {
                            ticker.stop();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        redrawing = false;
                        if (secondsHand) {
                            ticker.stop();
                        }
                    }
                };

                ImageProcessor.rotate(bitmaps, angle, callback);
            }
        });
    }

    public BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            redrawIfEnabled();
        }
    };

    /**
     * Unregisters the time tick receiver.
     */
    public void unregisterTimeTick() {
        SWApplication.context.unregisterReceiver(timeTickReceiver);
    }

    /**
     * Redraws on a time tick only when the time text is shown.
     */
    public final void redrawIfEnabled() {
        if (settings != null && settings.isShowBorder()) {
            redrawAfterChange();
        }
    }

    public void setLabelColor(int value) {
        settings.setColumnSpacing(value);
        refreshName();
        redrawIfLabelInside();
    }

    public void setLabelFontSize(int value) {
        settings.setIconPaddingFromPercent(value);
        refreshName();
        redrawIfLabelInside();
    }

    public void setLabelPosX(int value) {
        settings.setBrightness(value);
        redrawIfLabelInside();
    }

    public void setLabelPosY(int value) {
        settings.setSaturation(value);
        redrawIfLabelInside();
    }

    public void setDateFontSize(int value) {
        settings.setWidgetPaddingFromPercent(value);
        refreshDate();
        redrawAfterChange();
    }

    public void setDateColor(int value) {
        settings.setOffsetX(value);
        refreshDate();
        redrawAfterChange();
    }

    public void setDateAlpha(int value) {
        settings.setRowCount(value);
        refreshDate();
        redrawAfterChange();
    }

    public void setDigitalFontSize(int value) {
        settings.setCellPaddingFromPercent(value);
        redrawIfDigitalShown();
    }

    public void setLabelAlpha(int value) {
        settings.setLeftMargin(value);
        refreshName();
        redrawForFace();
    }

    public void setDigitalPosY(int value) {
        settings.setHeightPercent(value);
        redrawIfDigitalShown();
    }

    public void setDigitalAlpha(int value) {
        settings.setHeightOffset(value);
        redrawIfDigitalShown();
    }

    public void setDigitalColor(int value) {
        settings.setScale(value);
        redrawIfDigitalShown();
    }

    public void setDigitalPosX(int value) {
        settings.setWidthPercent(value);
        redrawIfDigitalShown();
    }

    public void setDatePosY(int size) {
        settings.setIconSize(size);
        redrawIfDateInside();
    }

    public void setDatePosX(int size) {
        settings.setTextSize(size);
        redrawIfDateInside();
    }

    public void setDigitalShown(boolean shown) {
        settings.setShowBorder(shown);
        redrawOnResume();
    }

    public final void redrawIfDateInside() {
        if (settings.isShowBattery()) {
            drawWidget();
        }
    }

    /**
     * Updates the name label's visibility and contents.
     */
    public final void refreshName() {
        preview.setLabelVisible(settings.isShowDateWithoutSeconds());
        updateName();
    }

    public final void updateName() {
        preview.setName(settings.getFontName(), settings.getTimeZone(), settings.getComputedTextSize(),
                settings.getColumnSpacing(), settings.getLeftMargin());
    }

    public void setDigitalFont(String font) {
        settings.setTextColor(font);
        redrawIfDigitalShown();
    }

    public void setDateFont(String customFont) {
        settings.setCustomFont(customFont);
        refreshDate();
        redrawAfterChange();
    }

    /**
     * Updates the date label's visibility and contents.
     */
    public final void refreshDate() {
        preview.setDateVisible(settings.isWeatherWithoutBattery());
        updateDate();
    }

    public final void updateDate() {
        preview.setDate(formatDate(), settings.getCustomFont(), settings.getComputedCellSize(), settings.getOffsetX(),
                settings.getRowCount());
    }

    public void setDateInside(boolean show) {
        settings.setShowBattery(show);
        refreshDate();
        redrawAfterChange();
    }

    public void setDateLang(String localeName) {
        settings.setClockFormat(localeName);
        refreshDate();
        redrawAfterChange();
    }

    public void setDigitalTime24(boolean time24) {
        settings.setShowShadow(time24);
        redrawIfDigitalShown();
    }

    public void setLabelText(String labelText) {
        settings.setFontName(labelText);
        refreshName();
        redrawForFace();
    }

    public void setLabelFont(String font) {
        settings.setTimeZone(font);
        refreshName();
        redrawIfLabelInside();
    }

    public final void redrawIfLabelInside() {
        if (settings.isShowSeconds()) {
            drawWidget();
        }
    }

    public final void redrawIfDigitalShown() {
        if (settings.isShowBorder()) {
            drawWidget();
        }
    }

    public void setDateLangId(String countryCode) {
        settings.setAlarmLabel(countryCode);
        refreshDate();
        redrawAfterChange();
    }

    /**
     * Applies the chosen date format to the settings and redraws.
     */
    public void setDateFormat(ConfigChange option) {
        ClockStyle dateFormat = settings.getClockStyle();
        dateFormat.id = option.id;
        dateFormat.pattern = option.value;
        refreshDate();
        redrawAfterChange();
    }

    /**
     * Renders the widget bitmap with its time, name and date overlays and applies the color scheme.
     */
    public void drawWidget() {
        String timeText;
        Bitmap[] effects = {
                WidgetHelper.renderWidgetBitmap(settings, widgetId)
        };

        if (settings.isShowBorder()) {
            timeText = formatTime();

            Bitmap clockBitmap = LocaleUtils.renderText(SWApplication.context,
                    timeText, settings.getComputedIconSize(), settings.getScale(),
                    settings.getTextColor(), settings.getHeightOffset());

            int count = 1;
            for (int i = 0; i < count; i++) {
                effects[i] = PreviewBitmapFactory.overlayBitmap(effects[i], clockBitmap,
                        settings.getWidthRatio(), settings.getHeightRatio(), null);
            }
        }

        if (settings.isDateAndSeconds()) {
            String face = settings.getFontName();
            Bitmap iconBackground = LocaleUtils.renderText(SWApplication.context,
                    face, settings.getScaledTextSize(), settings.getColumnSpacing(),
                    settings.getTimeZone(), settings.getLeftMargin());

            int count = 1;

            for (int i = 0; i < count; i++) {
                effects[i] = PreviewBitmapFactory.overlayBitmap(effects[i], iconBackground,
                        settings.getBrightnessRatio(), settings.getSaturationRatio(), null);
            }
        }

        if (settings.isWeatherAndBatteryOn()) {
            String day = formatDate();
            Bitmap dateOverlay = LocaleUtils.renderText(SWApplication.context,
                    day, settings.getComputedSpacing(), settings.getOffsetX(),
                    settings.getCustomFont(), settings.getRowCount());

            int count = 1;

            for (int i = 0; i < count; i++) {
                effects[i] = PreviewBitmapFactory.overlayBitmap(effects[i], dateOverlay,
                        settings.getTextSizeRatio(), settings.getIconSizeRatio(), null);
            }
        }

        ColorScheme mode;
        boolean blur = false;

        if (settings.isShowTemperature()) {
            mode = SWUpdateService.selectForCurrentHour(WidgetRepository.getInstance(SWApplication.context).getPalettes());
        } else if (settings.isShowHumidity()) {
            mode = settings.getTopLayer();
        } else if (settings.isShowCalendar()) {
            mode = settings.getMiddleLayer();
            blur = true;
        } else {
            mode = settings.getBottomLayer();
        }

        if (blur) {
            applyBlurFilter(mode, settings, effects);
        } else {
            applyBackgroundFilter(mode, settings, effects);
        }
    }

    public final void applyBackgroundFilter(ColorScheme preset, WidgetSettings settings, Bitmap[] bitmaps) {
        int[] params = {
                preset.getHue(),
                preset.getSaturation(),
                preset.getValue(),
                settings.getRowSpacing()
        };
        float[] filterValues = ImageProcessor.createFilter(params);

        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onResult(Bitmap[] bitmaps) {
                preview.dialView.setImageBitmap(bitmaps[0]);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String result) {
            }
        };

        ImageProcessor.applyFilter(bitmaps,
                filterValues[0], filterValues[1],
                filterValues[2], filterValues[3],
                callback);
    }

    public final void applyBlurFilter(ColorScheme preset, WidgetSettings settings, Bitmap[] bitmaps) {
        int[] params = {
                preset.getHue(),
                preset.getSaturation(),
                preset.getValue(),
                settings.getRowSpacing()
        };
        float[] filterValues = ImageProcessor.createInvertedFilter(params);

        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onResult(Bitmap[] bitmaps) {
                preview.dialView.setImageBitmap(bitmaps[0]);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String result) {
            }
        };

        ImageProcessor.applyInvertedFilter(bitmaps,
                filterValues[0], filterValues[1],
                filterValues[2], filterValues[3],
                callback);
    }

    public final void redrawAfterChange() {
        drawWidget();
    }

    public final void redrawOnResume() {
        drawWidget();
    }

    public final void redrawForFace()
    {
        drawWidget();
    }

    public void setPaddingPx(int value) {
        settings.setBlurLevel(value);
        preview.setPaddingPx(settings.getBlur());
    }

    /**
     * Applies the loaded settings to the preview, or shows an error when none could be loaded.
     */
    public void applyConfig() {
        if (settings == null) {
            Toast.makeText(SWApplication.context, SWApplication.context.getResources().getString(R.string.customization_error), Toast.LENGTH_SHORT).show();
        } else {
            applyAppearance();

            if (settings.isShowMusic()) {
                refreshWidth();
                preview.backplate.setVisibility(View.VISIBLE);
            } else {
                preview.backplate.setVisibility(View.INVISIBLE);
            }

            preview.setLabelVisible(settings.isShowDateWithoutSeconds());
            preview.setDateVisible(settings.isWeatherWithoutBattery());
            drawWidget();
            preview.setClockVisible(settings.isShowDayOfWeek());
        }
    }

    /**
     * Sets the name, date, padding and backplate of the preview from the settings.
     */
    public final void applyAppearance() {
        preview.setName(settings.getFontName(), settings.getTimeZone(), settings.getComputedTextSize(),
                settings.getColumnSpacing(), settings.getLeftMargin());

        preview.setDate(formatDate(), settings.getCustomFont(), settings.getComputedCellSize(), settings.getOffsetX(),
                settings.getRowCount());

        preview.setPaddingPx(settings.getBlur());
        refreshWidth();
        preview.backplate.setBackgroundColor(settings.getMargin());
        preview.backplate.setAlpha(settings.getOpacity() / 255f);
    }

    public String formatTime() {
        return getTimeText(settings);
    }

    public static String getTimeText(WidgetSettings settings) {
        return (settings.isShowShadow()) ? LocaleUtils.getAlternateTimeText() : LocaleUtils.getTimeText();
    }

    public String formatDate() {
        return getDateText(settings);
    }

    /**
     * Formats today's date with the configured pattern, or the system date format for "System".
     */
    public static String getDateText(WidgetSettings settings) {
        String datePattern = settings.getClockStyle().getPattern();
        Calendar calendar = Calendar.getInstance();

        if (datePattern.equalsIgnoreCase("System")) {
            java.text.DateFormat sdf = DateFormat.getDateFormat(SWApplication.context);
            String formatted = sdf.format(calendar.getTime());
            formatted = WidgetHelper.applyCaseMode(formatted, settings.getSourceUrl());
            return LocaleUtils.transform(formatted, settings.getCustomFont());
        }

        Locale locale = LocaleUtils.getLocale(settings.getAlarmLabel());
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, locale);
        String formatted = sdf.format(calendar.getTime());
        formatted = WidgetHelper.applyCaseMode(formatted, settings.getSourceUrl());
        return LocaleUtils.transform(formatted, settings.getCustomFont());
    }

}
