/*
 * Renders the clock widgets and pushes them to the home screen from a long-running service. Update
 * requests arrive as Bundles, either sent by bound clients to IncomingHandler through the
 * Messenger or produced by the internal ticker. handleUpdateBundle filters them and picks the
 * widgets, and updateWidgetList reads the clock once and calls updateWidget for each widget.
 * updateWidget prepares RemoteViews and a color filter, then an AsyncTask renders the backplate,
 * label, date, dial and second-hand layers, reusing those kept in bitmapCache unless the update
 * list invalidates them. onPostExecute applies the layers and replays updates queued while that
 * widget was busy; static helpers schedule daily broadcasts and pick a color scheme by hour.
 */
package com.tellalia.rainbowclockwidget;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import unnamed.WidgetBitmaps;
import unnamed.ColorScheme;
import unnamed.ImageProcessor;
import unnamed.WidgetSettings;
import unnamed.WidgetEntry;
import unnamed.WidgetList;
import unnamed.WidgetRepository;
import unnamed.AnalyticsHelper;
import unnamed.UpdateThrottle;
import unnamed.PreviewBitmapFactory;
import unnamed.ClockSettingType;
import unnamed.TickerTimer;
import unnamed.UpdateOptions;
import unnamed.TickListener;
import unnamed.WidgetHelper;
import unnamed.WidgetCache;
import unnamed.ClockWidgetRenderer;
import unnamed.LocaleUtils;

public class SWUpdateService extends StateService {
    /**
     * Codes read from msg.what in IncomingHandler; MSG_STOP_SERVICE only turns ticking off and
     * does not stop the service itself.
     */
    static final int MSG_SEND_BUNDLE = 1;
    static final int MSG_SET_TICKING = 2;
    static final int MSG_STOP_SERVICE = 3;

    /**
     * Start hours of the day periods, in ascending order. scheduleRepeatingAlarms sets one daily
     * alarm per entry, and selectForTime maps an hour to an index here, so the day-period scheme
     * list must have at least this many entries.
     */
    public static final int[] dayPeriodHours = new int[]{6, 12, 19, 22};

    /**
     * Holds the rendered layers for each widget, plus busy and pending-update bookkeeping.
     * updateWidget marks a widget busy here before starting its background render, and
     * onPostExecute stores the new layers, clears the busy flag and replays anything queued
     * meanwhile.
     */
    public WidgetCache<WidgetBitmaps> bitmapCache = new WidgetCache<>();

    /**
     * Built with the no-argument Handler constructor during field initialization, so it runs on
     * the looper of the thread that creates the service.
     */
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_BUNDLE:
                    Bundle data = msg.getData();
                    dispatchUpdate(SWUpdateService.this, data);
                    break;
                case MSG_SET_TICKING:
                    // Ticking is turned on only when arg1 is exactly 1; any other value turns it
                    // off.
                    setTickingEnabled(SWUpdateService.this, msg.arg1 == 1);
                    break;
                case MSG_STOP_SERVICE:
                    setTickingEnabled(SWUpdateService.this, false);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Gives the same answer as needsFullRedraw; doInBackground calls it to decide whether the
     * cached dial must be dropped.
     */
    public static boolean isRedrawNeeded(ArrayList<ClockSettingType> updates, WidgetSettings settings) {
        return needsFullRedraw(updates, settings);
    }

    /**
     * True when the dial bitmap must be repainted: the dial color changed, the name or date drawn
     * inside the dial changed, or the digital time changed while it is shown. For example,
     * [DigitalTime] with digital time hidden gives false, so the cached dial is kept and no filter
     * matrix is built.
     */
    public static boolean needsFullRedraw(ArrayList<ClockSettingType> updates, WidgetSettings settings) {
        boolean redraw =
                UpdateOptions.containsAny(updates, ClockSettingType.DialHSVA)
                        || (settings.isShowDigital() && UpdateOptions.containsAny(updates, ClockSettingType.DigitalTime))
                        || UpdateOptions.containsAny(updates, ClockSettingType.ClockNameInside)
                        || UpdateOptions.containsAny(updates, ClockSettingType.ClockDateInside);
        return redraw;
    }

    public static void scheduleMidnightAlarm(Context context, int updateInterval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 10101 keeps this PendingIntent apart from the day-period alarms, which send
        // the same intent under codes 0 to 3.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10101, createTimeTickIntent(context), 0);

        //fix alarm at midnight
        Calendar calendar = Calendar.getInstance();
        // The first trigger is set to 00:00:05 today, a time that has usually already passed.
        // AlarmManager delivers a past trigger promptly and then repeats every updateInterval.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 5);

        // RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), updateInterval, pendingIntent);
    }

    public static void scheduleBirthdayAlarm(Context context, int updateInterval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.tellalia.rainbowclockwidget.HAPPY_BIRTHDAY");
        intent.setPackage(context.getPackageName());
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even while it is in the
        // stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 11110, intent, 0);
        // Cancelling first drops any earlier schedule held by this same PendingIntent, which has
        // request code 11110, before it is set again.
        alarmManager.cancel(pendingIntent);

        //fix alarm at midnight
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // The trigger is set to exactly midnight at the start of today.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), updateInterval, pendingIntent);
    }

    /**
     * Target we publish for clients to send messages to IncomingHandler.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler());

    /**
     * Non-null exactly while ticking is on; setTicking and onDestroy keep this true, and
     * setTicking uses it to avoid starting a second timer.
     */
    public TickerTimer ticker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Ticking starts only when at least one enabled widget is installed, so a service with no
        // widgets stays idle.
        WidgetList widgets = WidgetList.loadInstalled(this);
        boolean hasWidget = WidgetHelper.hasEnabledWidget(this, widgets);
        setTicking(hasWidget);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps it from dispatching further updates into a destroyed service.
        if (ticker != null) {
            ticker.stop();
            ticker = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // From Android O on, the service is moved to the foreground with a minimum-priority
        // notification. It is posted on the SW_CHANNEL channel, which must already exist for the
        // notification to show.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(this, "SW_CHANNEL")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.bg_notif_text))
                    .setSmallIcon(R.drawable.monitor)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setOnlyAlertOnce(true)
                    .setColor(getResources().getColor(R.color.theme_dominant_color))
                    .setAutoCancel(true)
                    .build();
            startForeground(100, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then decides again whether to tick.
        return START_STICKY;
    }

    /**
     * When binding to the service, we return an interface to our messenger
     * for sending messages to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Every bound client gets the same Messenger binder, so all messages land in
        // IncomingHandler.
        return messenger.getBinder();
    }

    /**
     * Sets one daily alarm for each day-period hour, using the array index as request code so that
     * each start hour has its own PendingIntent.
     */
    public static void scheduleRepeatingAlarms(Context context, int repeatingInterval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < dayPeriodHours.length; i++) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, createTimeTickIntent(context), 0);
            alarmManager.cancel(pendingIntent);
            int startHour = dayPeriodHours[i];
            Calendar calendar = Calendar.getInstance();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Hours at or before the current hour move to tomorrow. For example, at 14:30 the
            // alarms for 6 and 12 start tomorrow, while 19 and 22 start today; at 12:10 the 12
            // o'clock alarm also waits until tomorrow.
            if (startHour <= hourOfDay) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), repeatingInterval, pendingIntent);
        }
    }

    public static void scheduleAllAlarms(Context context) {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which still fits in an int.
        scheduleRepeatingAlarms(context, 24 * 60 * 60 * 1000);
        scheduleMidnightAlarm(context, 24 * 60 * 60 * 1000);
        scheduleBirthdayAlarm(context, 24 * 60 * 60 * 1000);
    }

    public static void dispatchUpdate(SWUpdateService service, Bundle data) {
        service.handleUpdateBundle(data);
    }

    /**
     * Screen state is checked before anything else, because while the screen is off only cheap
     * date, time and dial-color updates are allowed through.
     */
    public final void handleUpdateBundle(Bundle data) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20; older devices fall back to isScreenOn.
        boolean isInteractive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                ? pm.isInteractive()
                : pm.isScreenOn();
        if (data == null) {
            return;
        }
        // With the screen off, a bundle with any other option is dropped. For example, ticker
        // updates carrying TicTacSeconds are ignored until the screen is back on.
        if (!isInteractive) {//screen is off
            ArrayList<ClockSettingType> SW_UPDATE_OPTIONS = (ArrayList<ClockSettingType>) data.getSerializable("SW_UPDATE_OPTIONS_KEY");
            if (!UpdateOptions.containsOnly(SW_UPDATE_OPTIONS,
                    ClockSettingType.Date,
                    ClockSettingType.DigitalTime,
                    ClockSettingType.DialHSVA)) {
                return;
            }
        }

        // A bundle without a WidgetList under appWidgetIds means every installed widget is
        // updated. Cached bitmaps for widgets that have been removed are evicted at that point.
        WidgetList widgetList = (WidgetList) data.getSerializable("appWidgetIds");
        if (widgetList == null) {
            widgetList = WidgetList.loadInstalled(this);
            bitmapCache.removeAll(widgetList.getIds());
        }
        if (widgetList.isEmpty()) {
            return;
        }
        ArrayList<ClockSettingType> updates = new ArrayList<>();
        // If there is no options key, updates stays an empty list.
        if (data != null && data.containsKey("SW_UPDATE_OPTIONS_KEY")) {
            updates = (ArrayList<ClockSettingType>) data.getSerializable("SW_UPDATE_OPTIONS_KEY");
        }
        updateWidgetList(widgetList, updates);
    }

    public static void updateWidgets(SWUpdateService service, WidgetList widgets, ArrayList<ClockSettingType> updates) {
        service.updateWidgetList(widgets, updates);
    }

    public static void setTickingEnabled(SWUpdateService service, boolean isEnabled) {
        service.setTicking(isEnabled);
    }

    /**
     * Does nothing when already in the requested state. Enabling creates a TickerTimer whose ticks
     * dispatch a bundle built with null as its first argument and TicTacSeconds as the only
     * option.
     */
    public final void setTicking(boolean enabled) {
        if (enabled && ticker != null) {
            return;//do not duplicate a ticker timer
        } else if (!enabled && ticker == null) {
            return;//ticker timer is already stopped
        }
        if (enabled) {
            // The same options list instance is captured once and reused by every tick.
            ArrayList<ClockSettingType> options = new ArrayList<>();
            options.add(ClockSettingType.TicTacSeconds);
            ticker = new TickerTimer();
            ticker.setListener(new TickListener() {
                @Override
                public void onTick() {
                    dispatchUpdate(SWUpdateService.this, WidgetHelper.buildUpdateBundle(null, options));
                }
            });
            ticker.start();
        } else {
            ticker.stop();
            ticker = null;
        }
    }

    /**
     * The clock is read once per pass, so every widget in the list renders the same second. Time's
     * int fields widen to long for updateWidget.
     */
    public final void updateWidgetList(WidgetList widgets, ArrayList<ClockSettingType> updates) {
        Time now = new Time();
        now.setToNow();

        // The list passed on is the result of UpdateOptions.copyOf, not the caller's list.
        updates = UpdateOptions.copyOf(updates);

        Iterator<WidgetEntry> iter = widgets.iterator();
        while (iter.hasNext()) {
            WidgetEntry w = iter.next();
            updateWidget(w, now.hour, now.minute, now.second, updates);
        }
    }

    public final void updateWidget(WidgetEntry widgetEntry, final long hour, final long minute, final long second, final ArrayList<ClockSettingType> updates) {
        final int appWidgetId = widgetEntry.getAppWidgetId();
        final String secondary = widgetEntry.getSizeKey();

        // Id 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so such an entry is skipped.
        if (appWidgetId == 0) {
            return;
        }
        // While this widget is still rendering, the updates are queued for onPostExecute to
        // replay. This keeps two renders from writing into the same WidgetBitmaps at once.
        if (bitmapCache.isUpdating(Integer.valueOf(appWidgetId))) {
            bitmapCache.addPending(appWidgetId, updates);
            return;
        }
        // Tick-only updates are queued while throttling is active. They run only after a later
        // render of this widget finishes and replays them.
        if (UpdateOptions.containsOnly(updates, ClockSettingType.TicTacSeconds) && UpdateThrottle.getInstance().isThrottling()) {
            bitmapCache.addPending(appWidgetId, updates);
            return;
        }
        final WidgetSettings settings = WidgetHelper.loadOrCreateWidgetByKey(appWidgetId, secondary, this);

        WidgetBitmaps cache = bitmapCache.get(appWidgetId);
        // Without a complete cached set, every layer is rebuilt. For example, right after the
        // service is recreated the cache is null, so effectiveUpdates becomes UpdateOptions.all().
        ArrayList<ClockSettingType> effectiveUpdates = cache != null && cache.isComplete() ? updates : UpdateOptions.all();
        if (cache == null) {
            cache = new WidgetBitmaps();
        }

        // The layout is looked up by name, widget_layout plus the entry's suffix; getIdentifier
        // returns 0 when no such layout exists.
        int layoutId = getResources().getIdentifier("widget_layout" + secondary, "layout", getPackageName());
        final RemoteViews remoteViews = new RemoteViews(getPackageName(), layoutId);

        // The blur setting, in dp, becomes equal pixel padding on all four sides of the content.
        int padding = LocaleUtils.dpToPx(this, settings.getPadding());
        remoteViews.setViewPadding(R.id.content, padding, padding, padding, padding);

        // A null size is only logged here; later it makes the backplate a 1x1 transparent bitmap
        // and removes it from the memory split.
        int[] size = LocaleUtils.getWidgetSize(this, appWidgetId);
        if (size == null) {
            AnalyticsHelper.logEvent("General", "getWidgetSize", "null");
        }

        // Behaviors 0, 1 and 3 make the background clickable and open the click intent. Behavior 2
        // disables the background and wires the settings button, which onPostExecute makes
        // visible. Behavior 4 disables clicks, and any other value leaves the layout's defaults.
        switch (settings.getTapAction()) {
            case 0:
            case 1:
                remoteViews.setBoolean(R.id.widget_bg, "setEnabled", true);
                remoteViews.setOnClickPendingIntent(R.id.widget_bg, SWAppWidgetProvider.createClickIntent(this, settings));
                break;
            case 2:
                remoteViews.setOnClickPendingIntent(R.id.settings_button, SWAppWidgetProvider.createSettingsIntent(this, settings, 0));
                remoteViews.setBoolean(R.id.widget_bg, "setEnabled", false);
                break;
            case 3:
                remoteViews.setBoolean(R.id.widget_bg, "setEnabled", true);
                remoteViews.setOnClickPendingIntent(R.id.widget_bg, SWAppWidgetProvider.createClickIntent(this, settings));
                break;
            case 4:
                remoteViews.setBoolean(R.id.widget_bg, "setEnabled", false);
                break;
        }

        final float[] matrix;
        final boolean inverted;
        // The filter matrix is built only when the dial will be repainted. doInBackground checks
        // the same condition on the same list before it reads the matrix.
        if (needsFullRedraw(effectiveUpdates, settings)) {
            WidgetRepository repository = WidgetRepository.getInstance(this);
            ColorScheme colorScheme;
            // Scheme priority is day-period, then the chosen palette, then inverted (colorize), then
            // the custom colour; only the inverted scheme switches to the inverted filter.
            if (settings.isAutoColor()) {
                inverted = false;
                colorScheme = selectForCurrentHour(repository.getPalettes());
            } else if (settings.isDefaultColor()) {
                inverted = false;
                colorScheme = settings.getPaletteColors();
            } else if (settings.isCustomColorize()) {
                inverted = true;
                colorScheme = settings.getColorizeColors();
            } else {
                inverted = false;
                colorScheme = settings.getCustomColors();
            }

            // Hue, saturation and value come from the scheme, and alpha comes from the widget's
            // dial alpha setting.
            int[] hsva = new int[4];
            hsva[0] = colorScheme.getHue();
            hsva[1] = colorScheme.getSaturation();
            hsva[2] = colorScheme.getValue();
            hsva[3] = settings.getDialAlpha();
            matrix = !inverted ? ImageProcessor.createFilter(hsva) : ImageProcessor.createInvertedFilter(hsva);
        } else {
            matrix = null;
            inverted = false;
        }

        // The widget is marked busy before the task starts, so calls that arrive during rendering
        // are queued instead of starting a second render.
        bitmapCache.setUpdating(appWidgetId);
        // Arguments come in by position, in the order given to executeOnExecutor. The result array
        // carries items 0 to 6 through unchanged, then holds backplate at 7, label at 8, date at
        // 9, dial at 10 and seconds at 11. THREAD_POOL_EXECUTOR lets renders for different widgets
        // run in parallel.
        new AsyncTask<Object, Void, Object[]>() {
            @Override
            public Object[] doInBackground(Object[] params) {
                Object[] result = new Object[13];

                WidgetSettings settings = (WidgetSettings) params[0];
                int appWidgetId = (int) params[1];
                RemoteViews remoteViews = (RemoteViews) params[2];
                long second = (long) params[3];
                float[] matrix = (float[]) params[4];
                boolean isInverted = (boolean) params[5];
                int[] size = (int[]) params[6];
                ArrayList<ClockSettingType> updates = (ArrayList<ClockSettingType>) params[7];
                WidgetBitmaps cache = (WidgetBitmaps) params[8];
                Context context = (Context) params[9];

                result[0] = settings;
                result[1] = appWidgetId;
                result[2] = remoteViews;
                result[3] = second;

                result[4] = updates;
                result[5] = cache;
                result[6] = context;

                // k counts the backplate as a full-size layer only when it is shown and the widget
                // size is known.
                float k = settings.isShowBackplate() && size != null ? 1.0f : 0.0f;

                // Each layer follows the same pattern: drop it when its option is in updates,
                // rebuild it when it is null, otherwise reuse the cached bitmap.
                if (UpdateOptions.containsAny(updates, ClockSettingType.BackplateHSVA)) {
                    cache.setBackplate(null);
                }
                if (cache.getBackplate() == null) {
                    if (settings.isShowBackplate() && size != null) {
                        int color = Color.argb(
                                settings.getOpacity(),
                                Color.red(settings.getBackplateColor()),
                                Color.green(settings.getBackplateColor()),
                                Color.blue(settings.getBackplateColor()));
                        result[7] = LocaleUtils.createColorBitmap(SWUpdateService.this, color, size[0], size[1]);
                    } else {
                        // A 1x1 transparent bitmap is used so that widget_bg always receives some
                        // bitmap.
                        result[7] = LocaleUtils.createColorBitmap(SWUpdateService.this, Color.argb(0, 0, 0, 0), 1, 1);
                    }
                    cache.setBackplate((Bitmap) result[7]);
                } else {
                    result[7] = cache.getBackplate();
                }

                if (UpdateOptions.containsAny(updates, ClockSettingType.ClockName)) {
                    cache.setLabel(null);
                }
                // A hidden label is stored as null, so this check runs again on every update but
                // renders nothing.
                if (cache.getLabel() == null) {
                    if (settings.isLabelOutsideShown()) {
                        result[8] = LocaleUtils.renderText(context,
                                LocaleUtils.transform(settings.getLabelText(), settings.getLabelFont()),
                                settings.getLabelFontSize(),
                                settings.getLabelColor(),
                                settings.getLabelFont(),
                                settings.getLabelAlpha());
                    } else {
                        result[8] = null;
                    }
                    cache.setLabel((Bitmap) result[8]);
                } else {
                    result[8] = cache.getLabel();
                }

                if (UpdateOptions.containsAny(updates, ClockSettingType.Date)) {
                    cache.setDate(null);
                }
                if (cache.getDate() == null) {
                    if (settings.isDateOutsideShown()) {
                        result[9] = LocaleUtils.renderText(context,
                                ClockWidgetRenderer.getDateText(settings),
                                settings.getDateFontSize(),
                                settings.getDateColor(),
                                settings.getCustomFont(),
                                settings.getDateAlpha());
                    } else {
                        result[9] = null;
                    }
                    cache.setDate((Bitmap) result[9]);
                } else {
                    result[9] = cache.getDate();
                }

                //share of the RemoteViews bitmap memory budget per image layer
                final long bitmapMemoryLimit;
                {
                    // Starts from 0.8 × 1.5 × 4 bytes × screen pixels. AppWidgetManager allows
                    // RemoteViews bitmaps of up to 1.5 × screen area × 4 bytes, and 0.8 leaves 20%
                    // headroom. That budget is then split over the dial, the backplate and the
                    // second hand. For example, at 1080x1920 with backplate and seconds shown: 4.8
                    // × 2,073,600 ≈ 9,953,280, divided by 3 ≈ 3,317,760 bytes per layer.
                    double base = 0.8f;
                    base *= 1.5;
                    base *= 4;
                    base *= LocaleUtils.getScreenWidth(context);
                    base *= LocaleUtils.getScreenHeight(context);
                    float range = 1 + k + (settings.isShowSecondHand() ? 1 : 0);
                    base /= range;

                    bitmapMemoryLimit = (long) base;
                }

                if (isRedrawNeeded(updates, settings)) {
                    cache.setDial(null);
                }
                if (cache.getDial() == null) {
                    // The dial starts from the widget's base bitmap. Digital time, then the name,
                    // then the date are overlaid onto it in that order.
                    Bitmap result7 = WidgetHelper.getWidgetBitmap(settings);

                    //overlayBitmap
                    if (settings.isShowDigital()) {
                        String dt = ClockWidgetRenderer.getTimeText(settings);
                        // Overlay text is rendered with SWApplication.appContext rather than the
                        // context passed in as a parameter.
                        result7 = PreviewBitmapFactory.overlayBitmap(result7,
                                LocaleUtils.renderText(SWApplication.appContext, dt, settings.getDigitalFontSize(), settings.getDigitalColor(), settings.getDigitalFont(), settings.getDigitalAlpha()),
                                settings.getDigitalPosXRatio(), settings.getDigitalPosYRatio(), null);
                    }

                    if (settings.isLabelInsideShown()) {
                        String cn = settings.getLabelText();
                        result7 = PreviewBitmapFactory.overlayBitmap(result7,
                                LocaleUtils.renderText(SWApplication.appContext, cn,
                                        settings.getLabelFontSizeInside(), settings.getLabelColor(), settings.getLabelFont(), settings.getLabelAlpha()),
                                settings.getLabelPosXRatio(), settings.getLabelPosYRatio(), null);
                    }
                    if (settings.isDateInsideShown()) {
                        String secondLine = ClockWidgetRenderer.getDateText(settings);
                        result7 = PreviewBitmapFactory.overlayBitmap(result7,
                                LocaleUtils.renderText(SWApplication.appContext, secondLine,
                                        settings.getDateFontSizeInside(), settings.getDateColor(), settings.getCustomFont(), settings.getDateAlpha()),
                                settings.getDatePosXRatio(), settings.getDatePosYRatio(), null);
                    }

                    // The color filter runs after the overlays, so text drawn inside the dial is
                    // filtered along with it.
                    if (!isInverted) {
                        result7 = ImageProcessor.applyFilter(result7, matrix[0], matrix[1], matrix[2], matrix[3]);
                    } else {
                        result7 = ImageProcessor.applyInvertedFilter(result7, matrix[0], matrix[1], matrix[2], matrix[3]);
                    }

                    // The dial is reduced to this layer's share of the bitmap memory budget.
                    result7 = ImageProcessor.limitSize(result7, bitmapMemoryLimit);

                    result[10] = result7;
                    cache.setDial((Bitmap) result[10]);
                } else {
                    result[10] = cache.getDial();
                }

                //second
                if (UpdateOptions.containsAny(updates, ClockSettingType.Seconds, ClockSettingType.TicTacSeconds)) {
                    cache.setSeconds(null);
                }
                if (cache.getSeconds() == null) {
                    if (settings.isShowSecondHand()) {
                        Bitmap secondsBitmap = WidgetHelper.getSecondHandBitmap(settings);
                        // The angle is six degrees per second. For example, second 15 gives 15 ×
                        // 360 = 5400, and 5400 / 60f = 90 degrees.
                        float deg = second * 360 / 60f;
                        result[11] = ImageProcessor.limitSize(ImageProcessor.rotate(secondsBitmap, deg), bitmapMemoryLimit);
                    } else {
                        result[11] = null;
                    }
                    cache.setSeconds((Bitmap) result[11]);
                } else {
                    result[11] = cache.getSeconds();
                }

                return result;
            }

            @Override
            public void onPostExecute(Object[] result) {
                if (result == null) {
                    return;
                }
                WidgetSettings settings = (WidgetSettings) result[0];
                int appWidgetId = (int) result[1];
                RemoteViews remoteViews = (RemoteViews) result[2];
                long second = (long) result[3];

                ArrayList<ClockSettingType> updates = (ArrayList<ClockSettingType>) result[4];
                WidgetBitmaps cache = (WidgetBitmaps) result[5];
                Context context = (Context) result[6];

                Bitmap backplate = (Bitmap) result[7];
                Bitmap name = (Bitmap) result[8];
                Bitmap date = (Bitmap) result[9];
                Bitmap dial = (Bitmap) result[10];
                Bitmap seconds = (Bitmap) result[11];

                // Layers are applied from the result array even when they were taken from the
                // cache, because each pass builds a fresh RemoteViews.
                remoteViews.setImageViewBitmap(R.id.widget_bg, backplate);

                if (settings.isLabelOutsideShown()) {
                    remoteViews.setViewVisibility(R.id.label, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.label, name);
                } else {
                    remoteViews.setViewVisibility(R.id.label, View.GONE);
                }

                if (settings.isDateOutsideShown()) {
                    remoteViews.setViewVisibility(R.id.date, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.date, date);
                } else {
                    remoteViews.setViewVisibility(R.id.date, View.GONE);
                }

                remoteViews.setImageViewBitmap(R.id.clock_dial, dial);
                if (settings.isShowSecondHand()) {
                    remoteViews.setImageViewBitmap(R.id.clock_second, seconds);
                    remoteViews.setViewVisibility(R.id.clock_second, View.VISIBLE);
                } else {
                    // The second hand becomes INVISIBLE rather than GONE, so it keeps its layout
                    // space, unlike the label and the date.
                    remoteViews.setViewVisibility(R.id.clock_second, View.INVISIBLE);
                }

                // The settings button shows only for behavior 2, the case where updateWidget
                // attached its click intent.
                if (settings.getTapAction() == 2) {
                    remoteViews.setViewVisibility(R.id.settings_button, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.settings_button, View.GONE);
                }

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // A failed widget update is logged with its message, or no_error when there is
                // none, instead of being thrown.
                try {
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                } catch (Exception e) {
                    AnalyticsHelper.logEvent("General", "SWUpdateService.updateAppWidget.error",
                            e.getMessage() != null ? e.getMessage() : "no_error");
                }

                // The cache is stored first, then the busy flag is cleared. Only after that are
                // pending updates replayed, so the replayed updateWidget runs rather than being
                // queued again.
                SWUpdateService.getBitmapCache(SWUpdateService.this).put(appWidgetId, cache);
                SWUpdateService.getBitmapCache(SWUpdateService.this).clearUpdating(appWidgetId);
                if (SWUpdateService.getBitmapCache(SWUpdateService.this).hasPending(appWidgetId)) {//run updates queued while rendering
                    // A single-widget list is rebuilt from the settings' id and layout suffix for
                    // the replay.
                    WidgetList nextWidgets = WidgetList.of(new WidgetEntry(settings.getAppWidgetId(),
                            settings.getGridSize()));
                    ArrayList<ClockSettingType> updatesClone =
                            SWUpdateService.getBitmapCache(SWUpdateService.this).takePending(appWidgetId);
                    SWUpdateService.updateWidgets(SWUpdateService.this, nextWidgets, updatesClone);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                settings, appWidgetId, remoteViews, second, matrix, inverted, size, effectiveUpdates, cache, this);
    }

    public static ColorScheme selectForCurrentHour(ArrayList<ColorScheme> colorSchemes) {
        return selectForTime(colorSchemes, Calendar.getInstance());
    }

    /**
     * Shifts the hour so that the first start hour becomes 0, wrapping earlier hours past
     * midnight, then takes the period whose start is the last one at or before it. For example,
     * hour 14 gives offset 8, which is below the boundary 13, so index 1. Hour 3 gives offset 21,
     * above every boundary, so the last index, 3.
     */
    public static ColorScheme selectForTime(ArrayList<ColorScheme> colorSchemes, Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int offset = (hour - dayPeriodHours[0]);
        if (offset < 0) {
            offset += 24;
        }
        int index = dayPeriodHours.length - 1;
        for (int i = 1; i < dayPeriodHours.length; i++) {
            int boundary = dayPeriodHours[i];
            boundary -= dayPeriodHours[0];
            if (offset < boundary) {
                index = i - 1;
                break;
            }
        }
        return colorSchemes.get(index);
    }

    /**
     * Builds the broadcast used by both the day-period alarms and the midnight alarm; each is told
     * apart only by its PendingIntent request code.
     */
    public static Intent createTimeTickIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.tellalia.rainbowclockwidget.ITS_TIME");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    /**
     * Returns the raw WidgetCache type, so callers get untyped values back from it.
     */
    public static WidgetCache getBitmapCache(SWUpdateService service) {
        return service.bitmapCache;
    }
}
