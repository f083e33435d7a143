/*
 * Robolectric tests that place clock widgets through the shadow AppWidgetManager, change their
 * stored settings, and let WidgetStart.drawAll start and drain SWUpdateService before checking
 * what each widget shows. setUp clears the statics that outlive one test's Application, so every
 * test talks to a fresh service and repository. The helpers read the bitmaps set on the widget's
 * ImageViews and copy a widget's cached layers. Comparing copies taken before and after an update
 * with assertSame and assertNotSame tells which layers were redrawn and which were kept. The tests
 * cover layer visibility per size, second-hand ticking, partial update bundles, daily alarms, tap
 * actions and saving without pro.
 */
package com.tellalia.rainbowclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClockSettingType;
import unnamed.PurchasePrefs;
import unnamed.WidgetBitmaps;
import unnamed.WidgetEntry;
import unnamed.WidgetHelper;
import unnamed.WidgetList;
import unnamed.WidgetRepository;
import unnamed.WidgetSettings;

/* The clock widgets as the home screen uses them: placed through AppWidgetManager, drawn by SWUpdateService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetProviderTest {
    /**
     * The Application Robolectric builds for the current test; setUp reassigns it before each
     * test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The running service and its messenger are statics, so without this a test would send to
        // the service left by the previous test's application.
        WidgetStart.forgetService();
        // Nulling the singleton makes getInstance build a repository on this application's
        // database rather than reuse the last one.
        WidgetRepository.instance = null;
        // Rebinds the static preferences to this application so purchase state from an earlier
        // test is not read.
        PurchasePrefs.prefs = app.getSharedPreferences("iap_shared_prefs", 0);
    }

    /* The stored settings of a placed widget (size index into WidgetStart.SIZES). */
    private WidgetSettings row(int id, int index) {
        // Looks up the row for the widget id with the size string of that index, so index 3 passes
        // "4x4".
        return WidgetHelper.loadOrCreateWidgetByKey(id, WidgetStart.SIZES[index], app);
    }

    private void save(WidgetSettings s) {
        // Goes through the repository singleton, so the next drawAll draws from the saved values.
        WidgetRepository.getInstance(app).saveWidget(s);
    }

    private View view(int id) {
        // The view inflated from the RemoteViews last applied to that widget id.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    private static Bitmap shown(View root, int viewId) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) root.findViewById(viewId)).getDrawable();
        // Null means the ImageView has no drawable; the cast assumes any drawable set is a
        // BitmapDrawable.
        return d == null ? null : d.getBitmap();
    }

    private static SWUpdateService service() {
        // Null until drawAll has started the service, so callers must draw first.
        return (SWUpdateService) StateService.running;
    }

    private static WidgetBitmaps layers(int id) {
        // Throws NullPointerException if the service has no cache entry for the id.
        WidgetBitmaps b = service().bitmapCache.get(id);
        // Copies the five references into a new holder so a redraw that replaces fields of the
        // cached entry cannot alter this snapshot; later identity checks then show which layers
        // were redrawn.
        WidgetBitmaps copy = new WidgetBitmaps();
        copy.backplate = b.backplate;
        copy.label = b.label;
        copy.date = b.date;
        copy.dial = b.dial;
        copy.seconds = b.seconds;
        return copy;
    }

    /* The user removes the widget: the system forgets its id and tells the provider. */
    private void remove(int id, SWAppWidgetProvider provider) {
        ((Map<?, ?>) ReflectionHelpers.getField(shadowOf(AppWidgetManager.getInstance(app)), "widgetInfos")).remove(id);
        // Before the broadcast, the id is removed from the shadow's widget map, so
        // installed-widget lists no longer include it when the provider handles the delete.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    }

    private static ArrayList<ClockSettingType> opts(ClockSettingType... types) {
        // Wrapped in an ArrayList because sendUpdate is given one.
        return new ArrayList<>(Arrays.asList(types));
    }

    private static int centre(Bitmap b) {
        // A point on the dial face: for a 300×300 bitmap this samples (150, 100).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 3);
    }

    @Test
    public void eachSizeShowsTheLayersItsSettingsSay() {
        int[] ids = new int[5];
        for (int i = 0; i < 5; i++) {
            // ids[i] holds a widget of size SIZES[i], from 1x1 up to 5x4.
            ids[i] = WidgetStart.place(app, i);
        }
        WidgetSettings s = row(ids[0], 0);
        s.setShowBackplate("ON");
        save(s);
        s = row(ids[1], 1);
        s.setShowLabel("OFF");
        save(s);
        s = row(ids[2], 2);
        // With label and date drawn inside, the expectations below hide both separate views for
        // the 3x3.
        s.setLabelInside(true);
        s.setDateInside(true);
        save(s);
        s = row(ids[3], 3);
        s.setShowSecondHand("ON");
        s.setShowDigital(true);
        save(s);
        s = row(ids[4], 4);
        s.setShowDate("OFF");
        save(s);
        WidgetStart.drawAll();

        // Expected results per index: only the 1x1 turned its backplate ON; the label is absent
        // where turned OFF (2x2) or drawn inside (3x3); the date is absent where inside (3x3) or
        // OFF (5x4).
        boolean[] backplate = {true, false, false, false, false};
        boolean[] label = {true, false, false, true, true};
        boolean[] date = {true, true, false, true, false};
        for (int i = 0; i < 5; i++) {
            View v = view(ids[i]);
            String size = WidgetStart.SIZES[i];
            assertNotNull(size, shown(v, R.id.clock_dial));
            // A backplate that is off still has a bitmap, but one at most one pixel wide, so width
            // tells shown from hidden.
            assertEquals(size, backplate[i], shown(v, R.id.widget_bg).getWidth() > 1);
            assertEquals(size, label[i], v.findViewById(R.id.label).getVisibility() == View.VISIBLE);
            assertEquals(size, label[i], shown(v, R.id.label) != null);
            assertEquals(size, date[i], v.findViewById(R.id.date).getVisibility() == View.VISIBLE);
            assertEquals(size, date[i], shown(v, R.id.date) != null);
            // Only the 4x4 switched its second hand ON, so only its second view is visible.
            assertEquals(size, i == 3, v.findViewById(R.id.clock_second).getVisibility() == View.VISIBLE);
        }
        assertNotNull(shown(view(ids[3]), R.id.clock_second));
        // Alpha 128 at the corner means the backplate is drawn at about half opacity.
        assertEquals(128, Color.alpha(shown(view(ids[0]), R.id.widget_bg).getPixel(0, 0)));
    }

    @Test
    public void secondHandTicksWhileShownAndScreenOffTakesOnlyCheapUpdates() {
        int id = WidgetStart.place(app, 3);
        WidgetSettings s = row(id, 3);
        s.setShowSecondHand("ON");
        save(s);
        // Sends a refresh for every installed widget before the service runs.
        SWApplication.sendRefresh(WidgetList.loadInstalled(app));
        WidgetStart.drawAll();
        // A visible second hand leaves a ticker set on the service.
        assertNotNull(service().ticker);

        WidgetBitmaps before = layers(id);
        // One second of main-looper time lets the ticker fire, which must replace only the seconds
        // layer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WidgetStart.drawAll();
        WidgetBitmaps after = layers(id);
        assertNotSame(before.seconds, after.seconds);
        assertSame(before.dial, after.dial);
        assertSame(before.date, after.date);
        // The ImageView shows the cached seconds bitmap itself, not a copy.
        assertSame(after.seconds, shown(view(id), R.id.clock_second));

        // With the screen off, this test expects a ClockName and Date bundle to leave both the
        // seconds and date layers as they were.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SWApplication.sendUpdate(null, opts(ClockSettingType.ClockName, ClockSettingType.Date));
        WidgetStart.drawAll();
        assertSame(after.seconds, layers(id).seconds);
        assertSame(after.date, layers(id).date);
        // A bundle of Date and DialHSVA with the screen still off does redraw date and dial, while
        // the label is kept.
        SWApplication.sendUpdate(null, opts(ClockSettingType.Date, ClockSettingType.DialHSVA));
        WidgetStart.drawAll();
        assertNotSame(after.date, layers(id).date);
        assertNotSame(after.dial, layers(id).dial);
        assertSame(after.label, layers(id).label);
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);

        // Removing the only widget with a second hand must leave the service with no ticker.
        remove(id, new SWAppWidgetProvider4x4());
        WidgetStart.drawAll();
        assertNull(service().ticker);
    }

    /* Also "tried as a new user would": a colour scheme changed in the database row shows once the bundle is sent. */
    @Test
    public void updateBundleRedrawsJustTheChangedLayersOfTheNamedWidgets() {
        // a and c are 2x2, b is 4x4.
        int a = WidgetStart.place(app, 1), c = WidgetStart.place(app, 1), b = WidgetStart.place(app, 3);
        // Writes the colour scheme straight into the row by widget id, bypassing WidgetSettings.
        String toRed = "update WIDGET set AUTO_COLOR = 'OFF', DEFAULT_COLOR = 'ON', COLOR_ID = 5 where APP_WD_ID = ?";
        WidgetRepository.getInstance(app).db.getWritableDatabase().execSQL(toRed, new Object[]{c});
        WidgetStart.drawAll();
        WidgetBitmaps a0 = layers(a), b0 = layers(b), c0 = layers(c);
        int oldColour = centre(shown(view(a), R.id.clock_dial));
        // Only c has the scheme so far, so the two dials must differ at the sampled point.
        assertNotEquals(oldColour, centre(shown(view(c), R.id.clock_dial)));

        WidgetRepository.getInstance(app).db.getWritableDatabase().execSQL(toRed, new Object[]{a});
        WidgetList onlyA = WidgetList.of(new WidgetEntry(a, "2x2"));
        SWApplication.sendUpdate(onlyA, opts(ClockSettingType.DialHSVA));
        SWApplication.sendUpdate(onlyA, opts(ClockSettingType.ClockName));
        // Each runOneTask delivers one queued bundle; afterwards the service holds pending layers
        // for a that are not yet drawn.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(service().bitmapCache.hasPending(a));
        // Draining draws both bundles together: dial from DialHSVA and label from ClockName, with
        // date and backplate kept.
        WidgetStart.drawAll();
        WidgetBitmaps a1 = layers(a);
        assertNotSame(a0.dial, a1.dial);
        assertNotSame(a0.label, a1.label);
        assertSame(a0.date, a1.date);
        assertSame(a0.backplate, a1.backplate);
        assertFalse(service().bitmapCache.hasPending(a));
        // After the redraw, a has the same row values as c, so their sampled dial colours match.
        assertEquals(centre(shown(view(c), R.id.clock_dial)), centre(shown(view(a), R.id.clock_dial)));
        // Bundles naming only a must not touch c or b.
        assertSame(c0.dial, layers(c).dial);
        assertSame(b0.dial, layers(b).dial);

        remove(b, new SWAppWidgetProvider4x4());
        // A null list sends Date to every installed widget; b is gone, so it gets no cache entry
        // and its row is deleted.
        SWApplication.sendUpdate(null, opts(ClockSettingType.Date));
        WidgetStart.drawAll();
        assertNull(service().bitmapCache.get(b));
        assertNotSame(a1.date, layers(a).date);
        assertFalse(WidgetRepository.getInstance(app).selectWidget(b));
    }

    @Test
    public void dailyAlarmsAreScheduledAndReachTheReceiver() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // No alarms exist before a widget is enabled.
        assertEquals(0, alarms.getScheduledAlarms().size());
        int id = WidgetStart.place(app, 3);
        shadowOf(AppWidgetManager.getInstance(app)).getAppWidgetProviderFor(id)
                .onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        WidgetStart.drawAll();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Six alarms: request codes 0 to 3, 10101 and 11110.
        assertEquals(6, scheduled.size());
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byCode = new HashMap<>();
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // Every alarm wakes the device and repeats every 24 hours (86,400,000 ms).
            assertEquals(86400000L, alarm.getIntervalMs());
            byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        int[] hours = {6, 12, 19, 22};
        Calendar at = Calendar.getInstance();
        // Codes 0 to 3 fire at 6, 12, 19 and 22 o'clock, each at its next occurrence within the
        // coming day.
        for (int code = 0; code < 4; code++) {
            at.setTimeInMillis(byCode.get(code).getTriggerAtMs());
            assertEquals(hours[code], at.get(Calendar.HOUR_OF_DAY));
            assertTrue(at.getTimeInMillis() > now && at.getTimeInMillis() <= now + 86400000L);
            assertEquals(SWAppWidgetProvider.ACTION_ITS_TIME, shadowOf(byCode.get(code).operation).getSavedIntent().getAction());
        }
        at.setTimeInMillis(byCode.get(10101).getTriggerAtMs());
        // Code 10101 is set for five seconds past midnight.
        assertEquals("0:0:5", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
        assertEquals(SWAppWidgetProvider.ACTION_HAPPY_BIRTHDAY,
                shadowOf(byCode.get(11110).operation).getSavedIntent().getAction());

        WidgetBitmaps before = layers(id);
        // Code 1 is the noon alarm; firing it redraws dial and date and keeps the label.
        alarms.fireAlarm(byCode.get(1));
        WidgetStart.drawAll();
        WidgetBitmaps after = layers(id);
        assertNotSame(before.dial, after.dial);
        assertNotSame(before.date, after.date);
        assertSame(before.label, after.label);
        // The birthday alarm redraws only the label.
        alarms.fireAlarm(byCode.get(11110));
        WidgetStart.drawAll();
        assertNotSame(after.label, layers(id).label);
        assertSame(after.dial, layers(id).dial);

        // A restarted process with a widget on the home screen schedules them again (SWApplication).
        AlarmManager manager = app.getSystemService(AlarmManager.class);
        // Cancels every alarm so the count below can only come from onCreate.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            manager.cancel(alarm.operation);
        }
        ((SWApplication) app).onCreate();
        // onCreate schedules all six again because a widget is still installed.
        assertEquals(6, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aTapFollowsTheTapAction() {
        int[] ids = new int[5];
        // Tap actions 0 to 4, one per 2x2 widget.
        for (int action = 0; action < 5; action++) {
            ids[action] = WidgetStart.place(app, 1);
            WidgetSettings s = row(ids[action], 1);
            s.setTapAction(action);
            save(s);
        }
        WidgetStart.drawAll();

        // Action 0 opens the settings splash with the widget id and its size string.
        view(ids[0]).findViewById(R.id.widget_bg).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ids[0], started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("2x2", started.getStringExtra("EXTRA_WIDGET_TYPE"));

        view(ids[1]).findViewById(R.id.widget_bg).performClick();
        // Action 1 opens the wallpaper splash, and action 3 shows the system alarms.
        assertEquals(SplashWallpaperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        view(ids[3]).findViewById(R.id.widget_bg).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());

        View two = view(ids[2]);
        // Action 2 disables the background tap and shows a separate settings button that opens
        // settings for this widget.
        assertFalse(two.findViewById(R.id.widget_bg).isEnabled());
        assertEquals(View.VISIBLE, two.findViewById(R.id.settings_button).getVisibility());
        two.findViewById(R.id.settings_button).performClick();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ids[2], started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        View four = view(ids[4]);
        // Action 4 leaves no click handler and no settings button; action 0 hides the button too.
        assertFalse(four.findViewById(R.id.widget_bg).isEnabled());
        assertFalse(four.findViewById(R.id.widget_bg).hasOnClickListeners());
        assertEquals(View.GONE, four.findViewById(R.id.settings_button).getVisibility());
        assertEquals(View.GONE, view(ids[0]).findViewById(R.id.settings_button).getVisibility());
    }

    @Test
    public void withoutProTheProOptionsAreStrippedWhenSaved() {
        int id = WidgetStart.place(app, 3);
        WidgetStart.drawAll();
        Intent open = new Intent(app, TabSettingsActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("EXTRA_WIDGET_TYPE", "4x4");
        // setup drives the activity through create, start and resume, so the settings are loaded
        // before they are changed.
        TabSettingsActivity screen = Robolectric.buildActivity(TabSettingsActivity.class, open).setup().get();
        WidgetSettings s = screen.getSettings();
        s.setLabelInside(true);
        s.setDateInside(true);
        s.setShowDigital(true);
        s.setCustomColorize("ON");
        s.setLabelFontSizeAdj(7);
        s.setDateFontSizeAdj(7);
        s.getCustomColors().hue = 40;
        s.getColorizeColors().hue = 40;
        s.setPageIndex(3);
        s.setPadding(30);
        // Saving without pro is expected to reset every option set above except padding.
        screen.saveSettings();

        WidgetSettings saved = row(id, 3);
        assertFalse(saved.isLabelInside());
        assertFalse(saved.isDateInside());
        assertFalse(saved.isShowDigital());
        assertFalse(saved.isCustomColorize());
        assertEquals(0, saved.getLabelFontSizeAdj());
        assertEquals(0, saved.getDateFontSizeAdj());
        assertEquals(0, saved.getCustomColors().getHue());
        // The expected colorize hue after stripping is 255, not 0 as for custom colours.
        assertEquals(255, saved.getColorizeColors().getHue());
        assertEquals(0, saved.getPageIndex());
        // A padding of 30 is expected to be stored as 3.
        assertEquals(3, saved.getPadding());
    }
}
