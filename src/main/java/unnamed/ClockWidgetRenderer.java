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

    public WidgetSettings config;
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
        config = null;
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
        if (config != null) return;
        config = WidgetRepository.getInstance(SWApplication.context).getDefaultWidget();
    }

    public final void loadConfigIfMissing() {
        if (config == null && !configLoadPending) {
            config = SettingsProvider.getInstance().getSettings();
        }
    }

    /**
     * Loads the settings of the widget whose id was passed to the activity, creating them if needed.
     */
    public void loadWidgetId(Activity activity) {
        if (config != null) return;
        Bundle extras = activity.getIntent().getExtras();
        int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            boolean created = WidgetRepository.getInstance(SWApplication.context).initWidgetIfMissing(appWidgetId);
            config = WidgetRepository.getInstance(SWApplication.context).getSelected();
            if (created) {
                config.setGridSize(extras.getString("EXTRA_WIDGET_TYPE"));
                WidgetRepository.getInstance(SWApplication.context).saveWidget(config);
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

    public void setSecondsEnabled(boolean enabled) {
        config.setShowSeconds(enabled);
        refreshName();
        redrawForFace();
    }

    public void setTickEnabled(boolean enabled) {
        if (enabled) {
            config.setShowWeather("ON");
            refreshDate();
        } else {
            config.setShowWeather("OFF");
            preview.setDateVisible(false);
        }
        redrawAfterChange();
    }

    public void setSecondsVisible(boolean visible) {
        if (visible) {
            config.setShowDate("ON");
            refreshName();
        } else {
            config.setShowDate("OFF");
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
                if (!config.isShowDayOfWeek()) return;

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
        if (config.isShowBorder()) {
            redrawAfterChange();
        }
    }

    public void setClockStyle(int value) {
        config.setColumnSpacing(value);
        refreshName();
        redrawIfSecondsShown();
    }

    public void setNameStyle(int value) {
        config.setNameStyle(value);
        refreshName();
        redrawIfSecondsShown();
    }

    public void setHandStyle(int value) {
        config.setBrightness(value);
        redrawIfSecondsShown();
    }

    public void setFaceStyle(int value) {
        config.setSaturation(value);
        redrawIfSecondsShown();
    }

    public void setBorderStyle(int value) {
        config.setWidgetPaddingFromPercent(value);
        refreshDate();
        redrawAfterChange();
    }

    public void setDateStyle(int value) {
        config.setDateStyle(value);
        refreshDate();
        redrawAfterChange();
    }

    public void setDateLayout(int value) {
        config.setDateLayout(value);
        refreshDate();
        redrawAfterChange();
    }

    public void setSizeOption(int value) {
        config.setCellPaddingFromPercent(value);
        redrawIfBorderShown();
    }

    public void setHeightOption(int value) {
        config.setLeftMargin(value);
        refreshName();
        redrawForFace();
    }

    public void setWidthOption(int value) {
        config.setHeightPercent(value);
        redrawIfBorderShown();
    }

    public void setAlphaOption(int value) {
        config.setHeightOffset(value);
        redrawIfBorderShown();
    }

    public void setShadowOption(int value) {
        config.setScale(value);
        redrawIfBorderShown();
    }

    public void setColorOption(int value) {
        config.setWidthPercent(value);
        redrawIfBorderShown();
    }

    public void setIconSize(int size) {
        config.setIconSize(size);
        redrawIfBatteryShown();
    }

    public void setTextSize(int size) {
        config.setTextSize(size);
        redrawIfBatteryShown();
    }

    public void setShowBorder(boolean border) {
        config.setShowBorder(border);
        redrawOnResume();
    }

    public final void redrawIfBatteryShown() {
        if (config.isShowBattery()) {
            drawWidget();
        }
    }

    /**
     * Updates the name label's visibility and contents.
     */
    public final void refreshName() {
        preview.setLabelVisible(config.isShowDateWithoutSeconds());
        updateName();
    }

    public final void updateName() {
        preview.setName(config.getFontName(), config.getTimeZone(), config.getComputedTextSize(),
                config.getColumnSpacing(), config.getLeftMargin());
    }

    public void setShowTime(String source) {
        config.setTimeFormat(source);
        redrawIfBorderShown();
    }

    public void setCustomFont(String customFont) {
        config.setCustomFont(customFont);
        refreshDate();
        redrawAfterChange();
    }

    /**
     * Updates the date label's visibility and contents.
     */
    public final void refreshDate() {
        preview.setDateVisible(config.isWeatherWithoutBattery());
        updateDate();
    }

    public final void updateDate() {
        preview.setDate(formatDate(), config.getCustomFont(), config.getComputedCellSize(), config.getOffsetX(),
                config.getRowCount());
    }

    public void setShowMusicControls(boolean show) {
        config.setShowMusic(show);
        refreshDate();
        redrawAfterChange();
    }

    public void setLocaleName(String localeName) {
        config.setClockFormat(localeName);
        refreshDate();
        redrawAfterChange();
    }

    public void setDateEnabled(boolean visible) {
        config.setShadowOn(visible);
        redrawIfBorderShown();
    }

    public void setFontName(String timezoneName) {
        config.setFontName(timezoneName);
        refreshName();
        redrawForFace();
    }

    public void setTimeZone(String timezone) {
        config.setTimeZone(timezone);
        refreshName();
        redrawIfSecondsShown();
    }

    public final void redrawIfSecondsShown() {
        if (config.isShowSeconds()) {
            drawWidget();
        }
    }

    public final void redrawIfBorderShown() {
        if (config.isShowBorder()) {
            drawWidget();
        }
    }

    public void setCountryCode(String countryCode) {
        config.setLanguageCode(countryCode);
        refreshDate();
        redrawAfterChange();
    }

    /**
     * Applies the chosen date format to the settings and redraws.
     */
    public void setDateFormat(DateFormatOption option) {
        DateFormatSetting dateFormat = config.getClockStyle();
        dateFormat.update(option.pattern);
        dateFormat.update(option.label);
        refreshDate();
        redrawAfterChange();
    }

    /**
     * Renders the widget bitmap with its time, name and date overlays and applies the color scheme.
     */
    public void drawWidget() {
        String timeText;
        Bitmap[] effects = {
                WidgetHelper.renderWidgetBitmap(config, widgetId)
        };

        if (config.isShowBorder()) {
            timeText = formatTime();

            Bitmap clockBitmap = LocaleUtils.renderText(SWApplication.context,
                    timeText, config.getComputedIconSize(), config.getScale(),
                    config.getTextColor(), config.getHeightOffset());

            int count = 1;
            for (int i = 0; i < count; i++) {
                effects[i] = PreviewBitmapFactory.overlayBitmap(effects[i], clockBitmap,
                        config.getWidthRatio(), config.getHeightRatio(), null);
            }
        }

        if (config.isDateAndSeconds()) {
            String face = config.getFontName();
            Bitmap iconBackground = LocaleUtils.renderText(SWApplication.context,
                    face, config.getScaledTextSize(), config.getColumnSpacing(),
                    config.getTimeZone(), config.getLeftMargin());

            int count = 1;

            for (int i = 0; i < count; i++) {
                effects[i] = PreviewBitmapFactory.overlayBitmap(effects[i], iconBackground,
                        config.getBrightnessRatio(), config.getSaturationRatio(), null);
            }
        }

        if (config.isWeatherAndBatteryOn()) {
            String day = formatDate();
            Bitmap dateOverlay = LocaleUtils.renderText(SWApplication.context,
                    day, config.getComputedSpacing(), config.getOffsetX(),
                    config.getCustomFont(), config.getRowCount());

            int count = 1;

            for (int i = 0; i < count; i++) {
                effects[i] = PreviewBitmapFactory.overlayBitmap(effects[i], dateOverlay,
                        config.getTextSizeRatio(), config.getIconSizeRatio(), null);
            }
        }

        ColorScheme mode;
        boolean blur = false;

        if (config.isShowTemperature()) {
            mode = SWUpdateService.selectForCurrentHour(WidgetRepository.getInstance(SWApplication.context).getPalettes());
        } else if (config.isShowHumidity()) {
            mode = config.getTopLayer();
        } else if (config.isShowCalendar()) {
            mode = config.getMiddleLayer();
            blur = true;
        } else {
            mode = config.getBottomLayer();
        }

        if (blur) {
            applyBlurFilter(mode, config, effects);
        } else {
            applyBackgroundFilter(mode, config, effects);
        }
    }

    public final void applyBackgroundFilter(ColorScheme preset, WidgetSettings settings, Bitmap[] bitmaps) {
        int[] params = {
                preset.getStartColor(),
                preset.getCenterColor(),
                preset.getEndColor(),
                settings.getRowSpacing()
        };
        float[] filterValues = ImageProcessor.computeFilterValues(params);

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
                preset.getStartColor(),
                preset.getCenterColor(),
                preset.getEndColor(),
                settings.getRowSpacing()
        };
        float[] filterValues = ImageProcessor.computeBlurValues(params);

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

        ImageProcessor.applyBlur(bitmaps,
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
        config.setBlurLevel(value);
        preview.setPaddingPx(config.getBlur());
    }

    /**
     * Applies the loaded settings to the preview, or shows an error when none could be loaded.
     */
    public void applyConfig() {
        if (config == null) {
            Toast.makeText(SWApplication.context, SWApplication.context.getResources().getString(R.string.customization_error), Toast.LENGTH_SHORT).show();
        } else {
            applyAppearance();

            if (config.isShowMusic()) {
                refreshWidth();
                preview.backplate.setVisibility(View.VISIBLE);
            } else {
                preview.backplate.setVisibility(View.INVISIBLE);
            }

            preview.setLabelVisible(config.isShowDateWithoutSeconds());
            preview.setDateVisible(config.isWeatherWithoutBattery());
            drawWidget();
            preview.setClockVisible(config.isShowDayOfWeek());
        }
    }

    /**
     * Sets the name, date, padding and backplate of the preview from the settings.
     */
    public final void applyAppearance() {
        preview.setName(config.getFontName(), config.getTimeZone(), config.getComputedTextSize(),
                config.getColumnSpacing(), config.getLeftMargin());

        preview.setDate(formatDate(), config.getCustomFont(), config.getComputedCellSize(), config.getOffsetX(),
                config.getRowCount());

        preview.setPaddingPx(config.getBlur());
        refreshWidth();
        preview.backplate.setBackgroundColor(config.getMargin());
        preview.backplate.setAlpha(config.getOpacity() / 255f);
    }

    public String formatTime() {
        return getTimeText(config);
    }

    public static String getTimeText(WidgetSettings settings) {
        return (settings.isShowShadow()) ? LocaleUtils.getAlternateTimeText() : LocaleUtils.getTimeText();
    }

    public String formatDate() {
        return getDateText(config);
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
