/*
 * Drives a live preview of a clock widget while its settings are edited. attachView binds a
 * WidgetPreview, loads a WidgetSettings and starts a TickerTimer whose ticks rotate the
 * second-hand bitmap off the calling path and post the result to the preview. Each setter writes
 * one setting, refreshes the outside name or date views when they are affected, then calls
 * drawWidget. drawWidget stacks time, name and date overlays onto the dial bitmap and passes it to
 * a hue/saturation/value filter whose callback sets the dial image. A time-tick receiver,
 * registered in the constructor until unregisterTimeTick, redraws each minute while digital time
 * is shown. Every setter dereferences settings, so settings must be loaded before any of them
 * runs.
 */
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

    /**
     * Created in attachView before the layout listener is added, because refreshWidth reads it; it
     * turns the dial width into the backplate width.
     */
    public WidgetSizer sizer;

    /**
     * The settings being edited, shared by every method. attachView nulls it and refills it, and
     * applyConfig checks for null before using it.
     */
    public WidgetSettings settings;
    public WidgetPreview preview;
    public TickerTimer ticker;
    /**
     * A single-element array holding the unrotated second-hand bitmap for sizeIndex; each tick
     * rotates from this source, not from the last rotated image.
     */
    public Bitmap[] bitmaps;
    /**
     * When true, the ticker stops after the first rotation finishes or fails, so the hand is drawn
     * once; it also lets ticks through while running is false.
     */
    public boolean secondsHand;
    public Time time;
    /**
     * Set by attachView and cleared by stopTicker; onTick checks it.
     */
    public boolean running;
    /**
     * Set when a rotation starts and cleared on its result or error; ticks that arrive meanwhile
     * are dropped, so at most one rotation is pending.
     */
    public boolean redrawing;
    public int sizeIndex;
    /**
     * While true, it blocks loadConfigIfMissing; attachView clears it after loading.
     */
    public boolean configLoadPending;

    /**
     * Uses size index 2 for the dial and second hand.
     */
    public ClockWidgetRenderer(boolean seconds) {
        this(seconds, 2);
    }

    /**
     * Without one-shot mode, the second hand keeps rotating while running is true.
     */
    public ClockWidgetRenderer(int sizeIndex) {
        this(false, sizeIndex);
    }

    public ClockWidgetRenderer(boolean seconds, int sizeIndex) {
        this.secondsHand = seconds;
        this.sizeIndex = sizeIndex;
        // The receiver field's initializer runs before this constructor body, so the field is
        // already set. The registration lives on the application context until unregisterTimeTick.
        SWApplication.context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /**
     * Binds the preview view, loads the settings and starts the ticker.
     */
    public void attachView(View view, Activity activity) {
        preview = (WidgetPreview)view;
        running = true;
        // Clearing settings makes each attach reload them. The first source that yields settings
        // wins: the widget id in the intent, then the settings provider, then the repository's
        // default widget.
        settings = null;
        loadWidgetId(activity);
        loadConfigIfMissing();
        loadConfigFromManager();
        configLoadPending = false;

        sizer = new WidgetSizer(SWApplication.context);
        // The listener fires on every layout pass, so the backplate width is recomputed once the
        // dial has a real width and again whenever it changes.
        preview.dialView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshWidth();
            }
        });

        // initTicker reloads the bitmap and time on every attach but keeps any ticker already
        // created.
        initTicker();
        ticker.start();
    }

    public final void loadConfigFromManager() {
        // Last fallback, reached only when both earlier loaders left settings null.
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
            // With no extras or no id, appWidgetId stays INVALID_APPWIDGET_ID and nothing is
            // loaded here.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The returned flag reports whether a record was created for this id; settings are
            // then taken from the repository's selected widget.
            boolean created = WidgetRepository.getInstance(SWApplication.context).initWidgetIfMissing(appWidgetId);
            settings = WidgetRepository.getInstance(SWApplication.context).getSelected();
            if (created) {
                // Only a newly created widget takes its grid size from the "EXTRA_WIDGET_TYPE"
                // extra, and it is saved at once. Existing widgets keep their stored size.
                settings.setGridSize(extras.getString("EXTRA_WIDGET_TYPE"));
                WidgetRepository.getInstance(SWApplication.context).saveWidget(settings);
            }
        }
    }

    /**
     * Handles stopping the timer
     */
    public void stopTicker() {
        // Requires initTicker to have run, otherwise ticker is null.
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
        // getWidth returns 0 before the dial's first layout; the global layout listener calls this
        // again after layout.
        sizer.setAvailableWidth(preview.dialView.getWidth());
    }

    public final void updateWidthParams() {
        // The computed width is written into the existing layout params object.
        preview.backplate.getLayoutParams().width = sizer.computeWidth();
    }

    /**
     * refreshName decides whether the outside label stays visible; the redraw adds the label to
     * the dial or removes it.
     */
    public void setLabelInside(boolean enabled) {
        settings.setLabelInside(enabled);
        refreshName();
        redrawForFace();
    }

    public void setDateShown(boolean enabled) {
        // The setting is stored as the string "ON" or "OFF". Enabling shows the outside date only
        // when isDateOutsideShown allows it; disabling hides that view directly.
        if (enabled) {
            settings.setShowDate("ON");
            refreshDate();
        } else {
            settings.setShowDate("OFF");
            preview.setDateVisible(false);
        }
        redrawAfterChange();
    }

    public void setLabelShown(boolean visible) {
        // Same pattern as setDateShown, applied to the outside name label.
        if (visible) {
            settings.setShowLabel("ON");
            refreshName();
        } else {
            settings.setShowLabel("OFF");
            preview.setLabelVisible(false);
        }
        redrawForFace();
    }

    /**
     * Prepares the second hand bitmap and creates the ticker that rotates it on every tick.
     */
    public final void initTicker() {
        // Reloaded on every call so a new attach picks up the current sizeIndex.
        bitmaps = new Bitmap[]{
                WidgetHelper.loadSecondHandBitmap(sizeIndex)
        };
        time = new Time();
        redrawing = false;

        // The ticker is built once. Its listener reads the fields on each tick, so the bitmaps and
        // time replaced above are used without rebuilding it.
        if (ticker != null) return;

        ticker = new TickerTimer();
        ticker.setListener(new TickListener() {

            @Override
            public void onTick() {
                // A tick goes on when either one-shot mode or running is true.
                if (!secondsHand && !running) return;
                if (settings == null || !settings.isShowSecondHand()) return;

                if (redrawing) return;
                time.setToNow();

                // Six degrees per second: at second 15, the int 15 * 360 = 5400 is divided by
                // 60.0F to give 90.0; seconds 0 to 59 give 0 to 354.
                float angle = time.second * 360 / 60.0F;

                BitmapCallback callback = new BitmapCallback() {

                    @Override
                    public void onStart() {
                        redrawing = true;
                    }

                    @Override
                    public void onResult(Bitmap[] data) {
                        // data[0] is the rotated copy of bitmaps[0].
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

                // The rotation reports back through the callback, which clears redrawing in both
                // the result and error paths.
                ImageProcessor.rotate(bitmaps, angle, callback);
            }
        });
    }

    /**
     * Receives the system ACTION_TIME_TICK broadcast, sent once per minute.
     */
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
        // The null check covers ticks that arrive before settings are loaded; with digital time
        // hidden, nothing on the dial changes per minute.
        if (settings != null && settings.isShowDigital()) {
            redrawAfterChange();
        }
    }

    /**
     * refreshName updates the outside label view, while the dial is redrawn only when the label is
     * drawn inside it.
     */
    public void setLabelColor(int value) {
        settings.setLabelColor(value);
        refreshName();
        redrawIfLabelInside();
    }

    public void setLabelFontSize(int value) {
        settings.setLabelFontSizeLevel(value);
        refreshName();
        redrawIfLabelInside();
    }

    /**
     * Position applies only to the label drawn inside the dial, so the outside label is left
     * alone.
     */
    public void setLabelPosX(int value) {
        settings.setLabelPosX(value);
        redrawIfLabelInside();
    }

    public void setLabelPosY(int value) {
        settings.setLabelPosY(value);
        redrawIfLabelInside();
    }

    /**
     * Date setters always redraw, because the date may be drawn inside the dial.
     */
    public void setDateFontSize(int value) {
        settings.setDateFontSizeLevel(value);
        refreshDate();
        redrawAfterChange();
    }

    public void setDateColor(int value) {
        settings.setDateColor(value);
        refreshDate();
        redrawAfterChange();
    }

    public void setDateAlpha(int value) {
        settings.setDateAlpha(value);
        refreshDate();
        redrawAfterChange();
    }

    /**
     * Digital setters redraw only while the time text is shown, since otherwise the dial does not
     * include it.
     */
    public void setDigitalFontSize(int value) {
        settings.setDigitalFontSizeLevel(value);
        redrawIfDigitalShown();
    }

    /**
     * Unlike the other label setters, alpha redraws the dial whether or not the label is inside.
     */
    public void setLabelAlpha(int value) {
        settings.setLabelAlpha(value);
        refreshName();
        redrawForFace();
    }

    public void setDigitalPosY(int value) {
        settings.setDigitalPosY(value);
        redrawIfDigitalShown();
    }

    public void setDigitalAlpha(int value) {
        settings.setDigitalAlpha(value);
        redrawIfDigitalShown();
    }

    public void setDigitalColor(int value) {
        settings.setDigitalColor(value);
        redrawIfDigitalShown();
    }

    public void setDigitalPosX(int value) {
        settings.setDigitalPosX(value);
        redrawIfDigitalShown();
    }

    /**
     * Date position applies only inside the dial.
     */
    public void setDatePosY(int size) {
        settings.setDatePosY(size);
        redrawIfDateInside();
    }

    public void setDatePosX(int size) {
        settings.setDatePosX(size);
        redrawIfDateInside();
    }

    public void setDigitalShown(boolean shown) {
        settings.setShowDigital(shown);
        redrawOnResume();
    }

    public final void redrawIfDateInside() {
        if (settings.isDateInside()) {
            drawWidget();
        }
    }

    /**
     * Updates the name label's visibility and contents.
     */
    public final void refreshName() {
        // The outside label is visible only when isLabelOutsideShown; updateName sets its contents
        // either way.
        preview.setLabelVisible(settings.isLabelOutsideShown());
        updateName();
    }

    public final void updateName() {
        preview.setName(settings.getLabelText(), settings.getLabelFont(), settings.getLabelFontSize(),
                settings.getLabelColor(), settings.getLabelAlpha());
    }

    public void setDigitalFont(String font) {
        settings.setDigitalFont(font);
        redrawIfDigitalShown();
    }

    /**
     * The date font is stored as the custom font, which getDateText also passes to
     * LocaleUtils.transform.
     */
    public void setDateFont(String customFont) {
        settings.setCustomFont(customFont);
        refreshDate();
        redrawAfterChange();
    }

    /**
     * Updates the date label's visibility and contents.
     */
    public final void refreshDate() {
        preview.setDateVisible(settings.isDateOutsideShown());
        updateDate();
    }

    public final void updateDate() {
        preview.setDate(formatDate(), settings.getCustomFont(), settings.getDateFontSize(), settings.getDateColor(),
                settings.getDateAlpha());
    }

    public void setDateInside(boolean show) {
        settings.setDateInside(show);
        refreshDate();
        redrawAfterChange();
    }

    public void setDateLang(String localeName) {
        settings.setDateLang(localeName);
        refreshDate();
        redrawAfterChange();
    }

    public void setDigitalTime24(boolean time24) {
        settings.setDigitalTime24(time24);
        redrawIfDigitalShown();
    }

    public void setLabelText(String labelText) {
        settings.setLabelText(labelText);
        refreshName();
        redrawForFace();
    }

    public void setLabelFont(String font) {
        settings.setLabelFont(font);
        refreshName();
        redrawIfLabelInside();
    }

    public final void redrawIfLabelInside() {
        if (settings.isLabelInside()) {
            drawWidget();
        }
    }

    public final void redrawIfDigitalShown() {
        if (settings.isShowDigital()) {
            drawWidget();
        }
    }

    public void setDateLangId(String countryCode) {
        settings.setDateLangId(countryCode);
        refreshDate();
        redrawAfterChange();
    }

    /**
     * Applies the chosen date format to the settings and redraws.
     */
    public void setDateFormat(ConfigChange option) {
        // The id and pattern are written into the object returned by getClockStyle, with no setter
        // call on settings.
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
        // A single-element array, because ImageProcessor works on arrays; each loop below with
        // count 1 overlays onto that one element.
        Bitmap[] effects = {
                WidgetHelper.renderWidgetBitmap(settings, sizeIndex)
        };

        // Overlays run in the order time, name, date, each applied to the result of the previous
        // one. The positions are ratios rather than pixels.
        if (settings.isShowDigital()) {
            timeText = formatTime();

            Bitmap clockBitmap = LocaleUtils.renderText(SWApplication.context,
                    timeText, settings.getDigitalFontSize(), settings.getDigitalColor(),
                    settings.getDigitalFont(), settings.getDigitalAlpha());

            int count = 1;
            for (int i = 0; i < count; i++) {
                effects[i] = PreviewBitmapFactory.overlayBitmap(effects[i], clockBitmap,
                        settings.getDigitalPosXRatio(), settings.getDigitalPosYRatio(), null);
            }
        }

        if (settings.isLabelInsideShown()) {
            String face = settings.getLabelText();
            Bitmap iconBackground = LocaleUtils.renderText(SWApplication.context,
                    face, settings.getLabelFontSizeInside(), settings.getLabelColor(),
                    settings.getLabelFont(), settings.getLabelAlpha());

            int count = 1;

            for (int i = 0; i < count; i++) {
                effects[i] = PreviewBitmapFactory.overlayBitmap(effects[i], iconBackground,
                        settings.getLabelPosXRatio(), settings.getLabelPosYRatio(), null);
            }
        }

        if (settings.isDateInsideShown()) {
            String day = formatDate();
            Bitmap dateOverlay = LocaleUtils.renderText(SWApplication.context,
                    day, settings.getDateFontSizeInside(), settings.getDateColor(),
                    settings.getCustomFont(), settings.getDateAlpha());

            int count = 1;

            for (int i = 0; i < count; i++) {
                effects[i] = PreviewBitmapFactory.overlayBitmap(effects[i], dateOverlay,
                        settings.getDatePosXRatio(), settings.getDatePosYRatio(), null);
            }
        }

        ColorScheme mode;
        boolean blur = false;

        // The first matching flag picks the scheme: auto takes the palette for the current hour
        // from the repository's palettes, then the default palette, then colorize colors, else
        // custom colors.
        if (settings.isAutoColor()) {
            mode = SWUpdateService.selectForCurrentHour(WidgetRepository.getInstance(SWApplication.context).getPalettes());
        } else if (settings.isDefaultColor()) {
            mode = settings.getPaletteColors();
        } else if (settings.isCustomColorize()) {
            mode = settings.getColorizeColors();
            // Only the colorize branch uses the inverted filter, through applyBlurFilter.
            blur = true;
        } else {
            mode = settings.getCustomColors();
        }

        if (blur) {
            applyBlurFilter(mode, settings, effects);
        } else {
            applyBackgroundFilter(mode, settings, effects);
        }
    }

    public final void applyBackgroundFilter(ColorScheme preset, WidgetSettings settings, Bitmap[] bitmaps) {
        // Hue, saturation, value and dial alpha go in order into createFilter; its four floats are
        // passed to applyFilter by position.
        int[] params = {
                preset.getHue(),
                preset.getSaturation(),
                preset.getValue(),
                settings.getDialAlpha()
        };
        float[] filterValues = ImageProcessor.createFilter(params);

        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onResult(Bitmap[] bitmaps) {
                // The filtered bitmap replaces the dial image. Errors are ignored, so the previous
                // image stays.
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

    /**
     * Same as applyBackgroundFilter, except it uses createInvertedFilter and applyInvertedFilter.
     */
    public final void applyBlurFilter(ColorScheme preset, WidgetSettings settings, Bitmap[] bitmaps) {
        int[] params = {
                preset.getHue(),
                preset.getSaturation(),
                preset.getValue(),
                settings.getDialAlpha()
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
        // The value is stored as a level, and the preview gets settings.getPadding() rather than
        // the raw value. The dial is not redrawn.
        settings.setPaddingLevel(value);
        preview.setPaddingPx(settings.getPadding());
    }

    /**
     * Applies the loaded settings to the preview, or shows an error when none could be loaded.
     */
    public void applyConfig() {
        if (settings == null) {
            // Shown on the application context when no settings source yielded any.
            Toast.makeText(SWApplication.context, SWApplication.context.getResources().getString(R.string.customization_error), Toast.LENGTH_SHORT).show();
        } else {
            applyAppearance();

            // The width is recomputed before the backplate becomes visible, so it does not show
            // with a stale width.
            if (settings.isShowBackplate()) {
                refreshWidth();
                preview.backplate.setVisibility(View.VISIBLE);
            } else {
                preview.backplate.setVisibility(View.INVISIBLE);
            }

            preview.setLabelVisible(settings.isLabelOutsideShown());
            preview.setDateVisible(settings.isDateOutsideShown());
            drawWidget();
            // Second-hand visibility follows the setting, which onTick also checks before
            // rotating.
            preview.setClockVisible(settings.isShowSecondHand());
        }
    }

    /**
     * Sets the name, date, padding and backplate of the preview from the settings.
     */
    public final void applyAppearance() {
        // Sets the name and date contents as updateName and updateDate do, without changing their
        // visibility; applyConfig sets visibility afterwards.
        preview.setName(settings.getLabelText(), settings.getLabelFont(), settings.getLabelFontSize(),
                settings.getLabelColor(), settings.getLabelAlpha());

        preview.setDate(formatDate(), settings.getCustomFont(), settings.getDateFontSize(), settings.getDateColor(),
                settings.getDateAlpha());

        preview.setPaddingPx(settings.getPadding());
        refreshWidth();
        preview.backplate.setBackgroundColor(settings.getBackplateColor());
        // Maps opacity from 0..255 to view alpha 0..1: 255 gives 1.0 and 128 gives about 0.50.
        preview.backplate.setAlpha(settings.getOpacity() / 255f);
    }

    public String formatTime() {
        return getTimeText(settings);
    }

    public static String getTimeText(WidgetSettings settings) {
        // isDigitalTime24 true selects getAlternateTimeText; otherwise getTimeText is used.
        return (settings.isDigitalTime24()) ? LocaleUtils.getAlternateTimeText() : LocaleUtils.getTimeText();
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

        // "System" in any letter case uses the device's date format from android DateFormat, and
        // the date language setting is ignored in this branch.
        if (datePattern.equalsIgnoreCase("System")) {
            java.text.DateFormat sdf = DateFormat.getDateFormat(SWApplication.context);
            String formatted = sdf.format(calendar.getTime());
            formatted = WidgetHelper.applyCaseMode(formatted, settings.getDateCaps());
            return LocaleUtils.transform(formatted, settings.getCustomFont());
        }

        Locale locale = LocaleUtils.getLocale(settings.getDateLangId());
        // Any other pattern is a SimpleDateFormat pattern in the locale for the date language id.
        // SimpleDateFormat throws IllegalArgumentException for a pattern it cannot parse.
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, locale);
        String formatted = sdf.format(calendar.getTime());
        // Both branches apply the case mode first and the font transform second.
        formatted = WidgetHelper.applyCaseMode(formatted, settings.getDateCaps());
        return LocaleUtils.transform(formatted, settings.getCustomFont());
    }

}
