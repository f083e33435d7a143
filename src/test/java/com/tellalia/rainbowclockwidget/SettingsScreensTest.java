/*
 * Walks the widget settings screens through Robolectric. It opens them from the launcher path and
 * from a tap on a placed widget, switches tabs, moves rows with synthetic touches, opens the list
 * and colour screens they start and comes back, then leaves and reads what the database holds for
 * the widget. The helpers share `widgetId`, set when a widget is placed, and expect an order of
 * calls: open a screen, change it, go back so the one below resumes, then `leave`, which reloads
 * the widget with a fresh repository. `setUp` clears the static state the screens share and starts
 * an API server. The last two tests check which options a save collects and that rows built in
 * code answer their setters.
 */
package com.tellalia.rainbowclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ClockSettingType.BackplateHSVA;
import static unnamed.ClockSettingType.ClockDateInside;
import static unnamed.ClockSettingType.ClockName;
import static unnamed.ClockSettingType.ClockNameInside;
import static unnamed.ClockSettingType.Date;
import static unnamed.ClockSettingType.DialHSVA;
import static unnamed.ClockSettingType.General;
import static unnamed.ClockSettingType.Seconds;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.WallpaperManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalriria.customviews.CircleImageView;
import com.jalriria.customviews.CustomPromoView;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewCheckBoxSimple;
import com.jalriria.customviews.CustomViewClockColors;
import com.jalriria.customviews.CustomViewClockCustomColor;
import com.jalriria.customviews.CustomViewProSummaryAndSeekBar;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndDialogNew;
import com.jalriria.customviews.CustomViewSummaryAndDialogWithIcon;
import com.jalriria.customviews.CustomViewSummaryAndSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import apiserver.ApiServer;
import common.views.TabBarV;
import unnamed.Billing;
import unnamed.ClockOptionsFragment;
import unnamed.ConfigChange;
import unnamed.DateOptionsFragment;
import unnamed.DigitalClockFragment;
import unnamed.JalriRiaApi;
import unnamed.NameOptionsFragment;
import unnamed.PurchasePrefs;
import unnamed.ReceiverManager;
import unnamed.SettingsOptionsFragment;
import unnamed.SettingsProvider;
import unnamed.WidgetHelper;
import unnamed.WidgetRepository;
import unnamed.WidgetSettings;

/* The settings screens as the user meets them: opened from the launcher or a widget, the tabs, their
   rows and the screens they open, and leaving, which saves to the placed widget; then the rule saving
   rests on (the options a change sends) and the rows made in code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsScreensTest.SystemWallpaper.class)
public class SettingsScreensTest {
    /* Robolectric keeps the wallpaper set through WallpaperManager but gives no drawable of it; this gives it. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper extends ShadowWallpaperManager {
        /**
         * Wraps the bitmap stored for the system wallpaper in a `BitmapDrawable` so the preview
         * can show it; with no wallpaper set it returns null.
         */
        @Implementation
        protected Drawable getFastDrawable() {
            Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
        }
    }

    Application app;
    int widgetId;

    @Before
    public void setUp() throws Exception {
        // The same resets as the purchase tests, so a settings screen does not pick up a widget,
        // settings or Pro state from an earlier test.
        app = RuntimeEnvironment.getApplication();
        WidgetStart.forgetService();
        WidgetRepository.instance = null;
        PurchasePrefs.prefs = app.getSharedPreferences("iap_shared_prefs", 0);
        SettingsProvider.getInstance().setCurrentSettings(null);
        // Only screens are cleared: the tab test compares the last reported screen name.
        FirebaseAnalytics.getInstance(app).screens.clear();
        JalriRiaApi.setBaseUrl(ApiServer.start(0).baseUrl());
        // A screen of an earlier test (another Application) may still hold the receiver.
        java.lang.reflect.Field receivers = ReceiverManager.class.getDeclaredField("instance");
        receivers.setAccessible(true);
        receivers.set(null, null);
    }

    @After
    public void tearDown() {
        // `buyPro` sets this flag; clearing it keeps the next test from buying Pro without asking.
        Billing.testPurchaseSucceeds = false;
        ApiServer.stop();
    }

    /* Places a 2x2 widget, lets the service draw it and taps it: the intent the tap starts. */
    Intent tapPlacedWidget() {
        // The widget placed here is the one the tests read back under the size key `2x2`, which
        // the tap's `EXTRA_WIDGET_TYPE` is also asserted to carry.
        widgetId = WidgetStart.place(app, 1);
        WidgetStart.drawAll();
        // Clicking the placed widget's background is what produces the settings intent returned
        // below.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.widget_bg).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    ActivityController<TabSettingsActivity> openPlacedWidget() {
        // The tap's intent is handed straight to `TabSettingsActivity` rather than to the splash
        // screen it names, so its extras reach the settings as they would after the splash.
        ActivityController<TabSettingsActivity> c = Robolectric.buildActivity(TabSettingsActivity.class, tapPlacedWidget()).setup();
        settle();
        return c;
    }

    /* Lets what the main thread was given run, layout passes included. */
    static void settle() {
        // Advances the main looper's clock by 100 ms and runs whatever becomes due, without real
        // sleeps. Posts delayed longer than that stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Drawable dial(Activity a) {
        // Redraws are detected by the identity of this drawable, so each draw is expected to set a
        // new Drawable object.
        return ((WidgetPreview) a.findViewById(R.id.widget_preview)).dialView.getDrawable();
    }

    /* The preview's dial was drawn again after `before`. */
    static void assertRedrawn(Activity a, Drawable before) {
        // Up to ten rounds of `drawAll` give a pending redraw time to land; the loop stops once
        // the drawable differs. With `before` null, the assertion only requires that a dial
        // drawable exists.
        for (int i = 0; i < 10 && dial(a) == before; i++) {
            WidgetStart.drawAll();
        }
        assertNotSame(before, dial(a));
    }

    static Fragment shownTab(TabSettingsActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("FRAG_TAG");
    }

    static Fragment showTab(TabSettingsActivity a, TabBarV.Tab tab) {
        ((TabBarV) a.findViewById(R.id.tabBar)).getButtonForTab(tab).performClick();
        settle();
        return shownTab(a);
    }

    /* A tap on a seek bar row at a fraction of its width, as a finger does; returns the new progress. */
    static int slide(Activity a, int row, float fraction) {
        SeekBar bar = seekBarIn(a.findViewById(row));
        // Places x inside the track between the left and right padding. For a 200 px bar with 10
        // px padding each side, a fraction of 0.25 gives 10 + 0.25 × 180 = 55. A down and up at
        // that x moves the thumb there.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        // Returns the resulting progress for the save checks to compare against, so they do not
        // depend on the bar's maximum.
        return bar.getProgress();
    }

    static SeekBar seekBarIn(View v) {
        // Depth-first search returning the first SeekBar in child order, or null if there is none.
        // A view that is not a group ends the loop at once through the loop condition.
        if (v instanceof SeekBar) {
            return (SeekBar) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SeekBar found = seekBarIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same current uptime, and coordinates are in the view's
        // own space; they may lie outside it, as in `pickBlack`.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /* Taps a row that opens a screen, and opens that screen as the system would. */
    <T extends Activity> ActivityController<T> openScreen(ActivityController<? extends Activity> from, View row, Class<T> screen) {
        // The empty body is on purpose: each test of the condition removes one queued start.
        // Draining the queue means the next `getNextStartedActivity` can only return the intent
        // this tap made.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts (the purchase flow) are not this screen's
        }
        row.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Fails if the row opened some other screen, or none, which makes `started` null.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen below is paused first, as when another activity comes on top, so its
        // pause-time work runs before the new screen is created.
        from.pause();
        ActivityController<T> c = Robolectric.buildActivity(screen, started).setup();
        settle();
        return c;
    }

    /* Leaves a screen with its back button and shows the one below again. */
    static void back(ActivityController<? extends Activity> screen, ActivityController<? extends Activity> below) {
        // The back button must finish the screen. The controller then drives the rest of its
        // lifecycle, and the screen below is resumed before settling.
        screen.get().findViewById(R.id.ll_back).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        below.resume();
        settle();
    }

    /* Checks the row at this position of a radio-list screen (as filtered); returns the option it sets. */
    static ConfigChange pick(RadioListSettingsActivity a, int position) {
        // Scrolling and then settling lays the row out so it has a view holder; off-screen
        // positions otherwise give null. The position counts within the filtered list, so after a
        // search 0 is the first match.
        RecyclerView list = a.radioList.recyclerView;
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
        return a.radioList.getSelectedRadioButton();
    }

    /* Drags the colour picker to black (no saturation, no value). */
    static void pickBlack(Activity a) {
        // Presses inside the picker, then moves and releases far to the left of and below it. The
        // result depends on the picker limiting such a point to its edge; the save checks then
        // expect `0xFF000000`, opaque black.
        View picker = a.findViewById(R.id.colorpicker);
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, picker.getHeight() / 4f);
        touch(picker, MotionEvent.ACTION_MOVE, -1000, 10000);
        touch(picker, MotionEvent.ACTION_UP, -1000, 10000);
    }

    static void buyPro(Activity a) {
        // Pro is asserted before returning, so the Pro-only rows used later in the test respond.
        Billing.testPurchaseSucceeds = true;
        a.findViewById(R.id.ll_pro_btn).performClick();
        settle();
        assertTrue(PurchasePrefs.isProVersion());
    }

    /* Leaves the settings with their back button; what the database then holds for the widget. */
    WidgetSettings leave(ActivityController<? extends TabSettingsActivity> c) {
        // Back, then the full lifecycle, so whatever the activity saves on the way out has run.
        // `drawAll` then redraws the placed widget from the saved settings.
        c.get().findViewById(R.id.ll_back).performClick();
        c.pause().stop().destroy();
        WidgetStart.drawAll();
        // Dropping the repository instance makes the load build a new repository rather than reuse
        // the one the screens wrote through.
        WidgetRepository.instance = null;
        return WidgetHelper.loadOrCreateWidgetByKey(widgetId, "2x2", app);
    }

    View placedWidget(int id) {
        // `id` is a view id inside the placed widget; the widget itself is always the one in
        // `widgetId`.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(id);
    }

    /* The preview is drawn over the wallpaper, and the tab bar shows the clock tab. */
    static void assertSettingsShown(TabSettingsActivity a) {
        assertRedrawn(a, null);
        assertNotNull(((ImageView) a.findViewById(R.id.wall_prev)).getDrawable());
        // Five tab buttons, one for each tab visited by the tab-switching test.
        assertEquals(5, ((TabBarV) a.findViewById(R.id.tabBar)).buttons.length);
        assertTrue(shownTab(a) instanceof ClockOptionsFragment);
    }

    @Test
    public void launcherAndWidgetTapOpenTheSettingsWithPreviewAndTabs() throws Exception {
        // The permission and a 20×20 bitmap let `wall_prev` get a wallpaper drawable through
        // `SystemWallpaper`.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // The launcher intent must resolve first to `SplashIntroActivity`, the app's entry point.
        assertEquals(SplashIntroActivity.class.getName(), found.get(0).activityInfo.name);
        Robolectric.buildActivity(SplashIntroActivity.class, launch).setup();
        // The splash starts the intro only after `SPLASH_MILLIS` of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_MILLIS));
        Intent toIntro = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(IntroActivity.class, toIntro).setup().get().findViewById(R.id.btn_open_settings).performClick();
        Intent toDefaults = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultSettingsActivity.class.getName(), toDefaults.getComponent().getClassName());
        ActivityController<DefaultSettingsActivity> defaults = Robolectric.buildActivity(DefaultSettingsActivity.class, toDefaults).setup();
        settle();
        assertSettingsShown(defaults.get());
        defaults.pause().stop().destroy();

        // The second path starts from a widget tap. It goes through the splash to the settings,
        // which must carry the widget's id and the size key `2x2`.
        Intent tap = tapPlacedWidget();
        assertEquals(SplashSettingsActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(SplashSettingsActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_MILLIS));
        tap = shadowOf(app).getNextStartedActivity();
        assertEquals(TabSettingsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(widgetId, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("2x2", tap.getStringExtra("EXTRA_WIDGET_TYPE"));
        TabSettingsActivity settings = Robolectric.buildActivity(TabSettingsActivity.class, tap).setup().get();
        settle();
        assertSettingsShown(settings);
        assertEquals(widgetId, settings.getSettings().getAppWidgetId());
        assertEquals("2x2", settings.getSettings().getGridSize());
    }

    @Test
    public void switchingTabsSwapsTheOptionsAndReportsTheScreen() {
        TabSettingsActivity a = Robolectric.buildActivity(DefaultSettingsActivity.class).setup().get();
        settle();
        List<String> screens = FirebaseAnalytics.getInstance(app).screens;
        TabBarV.Tab[] buttons = {TabBarV.Tab.digital, TabBarV.Tab.name, TabBarV.Tab.date, TabBarV.Tab.settings, TabBarV.Tab.clock};
        Class<?>[] tabs = {DigitalClockFragment.class, NameOptionsFragment.class, DateOptionsFragment.class,
                SettingsOptionsFragment.class, ClockOptionsFragment.class};
        String[] names = {"DigitalOptionsFragmentScreen", "NameOptionsFragmentScreen", "DateOptionsFragmentScreen",
                "SettingsOptionsFragmentScreen", "ClockOptionsFragmentScreen"};
        for (int i = 0; i < buttons.length; i++) {
            Fragment tab = showTab(a, buttons[i]);
            assertEquals(tabs[i], tab.getClass());
            assertTrue(tab.isResumed());
            assertEquals(names[i], screens.get(screens.size() - 1));
        }
    }

    @Test
    public void leavingSavesTheWidgetAndTheDefaultsAndRedrawsThePlacedWidget() {
        ActivityController<TabSettingsActivity> c = openPlacedWidget();
        TabSettingsActivity a = c.get();
        // The second hand starts hidden on the placed widget. It is expected to be visible after
        // leaving, which shows the save reached the widget and not only the preview.
        assertEquals(View.INVISIBLE, placedWidget(R.id.clock_second).getVisibility());
        a.findViewById(R.id.check_second_hand).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.clock_second).getVisibility());
        showTab(a, TabBarV.Tab.settings);
        // Ticking the default-save row makes this save also update the default widget, which
        // `getDefaultWidget` is checked against below.
        a.findViewById(R.id.check_default_save).performClick();

        WidgetSettings saved = leave(c);
        assertTrue(saved.isShowSecondHand());
        assertTrue(WidgetRepository.getInstance(app).getDefaultWidget().isShowSecondHand());
        assertEquals(View.VISIBLE, placedWidget(R.id.clock_second).getVisibility());

        // Scans every posted notification for the one showing `notification_message`. `opens`
        // stays null if none matches, and the assertion then fails.
        String opens = null;
        for (Notification posted : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (app.getString(R.string.notification_message).equals(shadowOf(posted).getContentText().toString())) {
                opens = shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName();
            }
        }
        assertEquals(SplashRateActivity.class.getName(), opens);

        // The launcher screen saves the defaults, which a widget placed afterwards gets.
        ActivityController<DefaultSettingsActivity> d = Robolectric.buildActivity(DefaultSettingsActivity.class).setup();
        settle();
        showTab(d.get(), TabBarV.Tab.date);
        ActivityController<DateFormatsSettingsActivity> formats = openScreen(d, d.get().findViewById(R.id.cvsd_format), DateFormatsSettingsActivity.class);
        ConfigChange format = pick(formats.get(), 3);
        back(formats, d);
        leave(d);
        // Places a new widget, replacing `widgetId`, so the load is of a widget created after the
        // defaults were saved.
        tapPlacedWidget();
        assertEquals(format.id, WidgetHelper.loadOrCreateWidgetByKey(widgetId, "2x2", app).getClockStyle().getId());
    }

    @Test
    public void clockTabRowsAndScreensChangeThePreviewAndTheSavedWidget() {
        ActivityController<TabSettingsActivity> c = openPlacedWidget();
        TabSettingsActivity a = c.get();
        buyPro(a);
        ClockOptionsFragment tab = (ClockOptionsFragment) shownTab(a);
        Drawable before = dial(a);
        // The option with view id 2 is the one whose palette is saved with id 3.
        tab.defaultColors.optionsLayout.findViewById(2).performClick();
        assertRedrawn(a, before);
        a.findViewById(R.id.check_backplate).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.widget_backplate).getVisibility());
        int backplateAlpha = slide(a, R.id.cvsd_backplate_alpha, 0.25f);
        int dialAlpha = slide(a, R.id.cvsd_dial_alpha, 0.5f);
        int padding = slide(a, R.id.cvsd_padding, 1f);

        ActivityController<BkpColorSettingsActivity> backplate = openScreen(c, a.findViewById(R.id.cvsd_backplate_color), BkpColorSettingsActivity.class);
        pickBlack(backplate.get());
        back(backplate, c);

        tab = (ClockOptionsFragment) shownTab(a);
        // Selects the custom colour, then sets hue 90 and colorize before opening the colour
        // screen. That screen is expected to show `90` and place the hue bar to match.
        tab.customColor.getChildAt(0).performClick();
        a.setCustomHue(90);
        a.setCustomColorize(true);
        ActivityController<ClockColorsSettingsActivity> custom = openScreen(c, tab.customColor.editLayout, ClockColorsSettingsActivity.class);
        custom.get().colorizeCheckBox.performClick();
        settle();
        assertEquals("90", custom.get().hueText.getText().toString());
        assertEquals(custom.get().getHueProgress(), custom.get().hueSeekBar.getProgress());
        // A touch at x = 1, at the left end of the hue bar, is expected to give the saved hue of
        // -180.
        touch(custom.get().hueSeekBar, MotionEvent.ACTION_DOWN, 1, 1);
        touch(custom.get().hueSeekBar, MotionEvent.ACTION_UP, 1, 1);
        back(custom, c);

        ActivityController<ClockMoreDialsActivity> dials = openScreen(c, a.findViewById(R.id.cvsd_more_dials), ClockMoreDialsActivity.class);
        back(dials, c);
        a.findViewById(R.id.cvsd_birthday).performClick();
        // A date ten days ahead; the countdown screen is expected to read `10` followed by the
        // days string.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent countdown = shadowOf(app).getNextStartedActivity();
        assertEquals(BirthdayActivity.class.getName(), countdown.getComponent().getClassName());
        BirthdayActivity days = Robolectric.buildActivity(BirthdayActivity.class, countdown).setup().get();
        assertEquals("10 " + app.getString(R.string.days), days.countdownView.getText().toString());

        WidgetSettings saved = leave(c);
        assertEquals(3, saved.getPaletteColors().getId());
        assertTrue(saved.isShowBackplate());
        // Opacity is saved scaled from the 0 to 100 bar to 0 to 255 with integer division; for
        // example, 25 becomes 25 × 255 / 100 = 63.
        assertEquals(backplateAlpha * 255 / 100, saved.getOpacity());
        assertEquals(dialAlpha, saved.getDialAlpha());
        assertEquals(padding, saved.getPaddingLevel());
        assertEquals(0xFF000000, saved.getBackplateColor());
        assertTrue(saved.isCustomColor());
        assertEquals(-180, saved.getCustomColors().getHue());
    }

    @Test
    public void digitalTabRowsAndScreensChangeThePreviewAndTheSavedWidget() {
        ActivityController<TabSettingsActivity> c = openPlacedWidget();
        TabSettingsActivity a = c.get();
        buyPro(a);
        showTab(a, TabBarV.Tab.digital);
        Drawable before = dial(a);
        a.findViewById(R.id.check_digital).performClick();
        assertRedrawn(a, before);
        a.findViewById(R.id.check_format24).performClick();
        int alpha = slide(a, R.id.cvsd_digital_alpha, 0.3f);
        int size = slide(a, R.id.cvsd_digital_font_size, 1f);
        int posX = slide(a, R.id.cvsd_digital_posx, 0.2f);
        int posY = slide(a, R.id.cvsd_digital_posy, 0.7f);

        ActivityController<DigitalFontSettingsActivity> fonts = openScreen(c, a.findViewById(R.id.cvsd_digital_font), DigitalFontSettingsActivity.class);
        // The picked row's `value` is the font name expected in the saved widget.
        String font = pick(fonts.get(), 2).value;
        back(fonts, c);
        ActivityController<DigitalColorSettingsActivity> color = openScreen(c, a.findViewById(R.id.cvsd_digital_color), DigitalColorSettingsActivity.class);
        pickBlack(color.get());
        back(color, c);

        WidgetSettings saved = leave(c);
        assertTrue(saved.isShowDigital());
        assertTrue(saved.isDigitalTime24());
        assertEquals(alpha, saved.getDigitalAlpha());
        assertEquals(size, saved.getDigitalFontSizeLevel());
        assertEquals(posX, saved.getDigitalPosX());
        assertEquals(posY, saved.getDigitalPosY());
        assertEquals(font, saved.getDigitalFont());
        assertEquals(0xFF000000, saved.getDigitalColor());
    }

    /* Types a caption in CaptionActivity, opened from the name screen, and gives it back with Done. */
    void typeCaption(NameFontSettingsActivity names, String text) {
        // The caption screen must receive the current name in `INITIAL_CAPTION_TEXT`.
        names.findViewById(R.id.ll_caption).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(names.getNameText(), started.getStringExtra("INITIAL_CAPTION_TEXT"));
        CaptionActivity caption = Robolectric.buildActivity(CaptionActivity.class, started).setup().get();
        caption.captionInput.setText(text);
        // The Done action must finish the caption screen. Its result is then delivered to the name
        // screen by hand, since the two activities were built separately.
        caption.captionInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(caption.isFinishing());
        shadowOf(names).receiveResult(started, shadowOf(caption).getResultCode(), shadowOf(caption).getResultIntent());
    }

    @Test
    public void nameTabRowsAndScreensChangeThePreviewAndTheSavedWidget() {
        ActivityController<TabSettingsActivity> c = openPlacedWidget();
        TabSettingsActivity a = c.get();
        buyPro(a);
        showTab(a, TabBarV.Tab.name);
        int alpha = slide(a, R.id.cvsd_label_alpha, 0.4f);
        int size = slide(a, R.id.cvsd_label_font_size, 1f);
        a.findViewById(R.id.check_name_inside).performClick();
        int posX = slide(a, R.id.cvsd_name_posx, 0.3f);
        int posY = slide(a, R.id.cvsd_name_posy, 0.6f);

        ActivityController<NameFontSettingsActivity> names = openScreen(c, a.findViewById(R.id.cvsd_label_font), NameFontSettingsActivity.class);
        String font = pick(names.get(), 3).value;
        // A blank caption keeps the default name. A padded one is trimmed to `Kitchen`, and the
        // all-caps option picked next makes the saved label `KITCHEN`.
        typeCaption(names.get(), "   ");
        assertEquals("Rainbow Clock", names.get().getNameText());
        Drawable label = ((WidgetPreview) names.get().findViewById(R.id.widget_preview)).labelView.getDrawable();
        typeCaption(names.get(), "  Kitchen ");
        assertEquals("Kitchen", names.get().getNameText());
        // A new label drawable shows that the preview redrew with the new caption.
        assertNotSame(label, ((WidgetPreview) names.get().findViewById(R.id.widget_preview)).labelView.getDrawable());
        back(names, c);
        ActivityController<ClockNameStyleSettingsActivity> caps = openScreen(c, a.findViewById(R.id.cvsd_label_caps), ClockNameStyleSettingsActivity.class);
        assertEquals(app.getString(R.string.name_all_caps), pick(caps.get(), 1).label);
        back(caps, c);
        ActivityController<ClockNameColorSettingsActivity> color = openScreen(c, a.findViewById(R.id.cvsd_label_color), ClockNameColorSettingsActivity.class);
        pickBlack(color.get());
        back(color, c);

        WidgetSettings saved = leave(c);
        assertEquals("KITCHEN", saved.getLabelText());
        assertEquals("UPPERCASE", saved.getLabelCaps());
        assertEquals(font, saved.getLabelFont());
        assertEquals(0xFF000000, saved.getLabelColor());
        assertEquals(alpha, saved.getLabelAlpha());
        assertEquals(size, saved.getLabelFontSizeLevel());
        assertTrue(saved.isLabelInside());
        assertEquals(posX, saved.getLabelPosX());
        assertEquals(posY, saved.getLabelPosY());
    }

    @Test
    public void dateTabRowsAndScreensChangeThePreviewAndTheSavedWidget() {
        ActivityController<TabSettingsActivity> c = openPlacedWidget();
        TabSettingsActivity a = c.get();
        buyPro(a);
        showTab(a, TabBarV.Tab.date);
        int alpha = slide(a, R.id.cvsd_date_alpha, 0.4f);
        int size = slide(a, R.id.cvsd_date_font_size, 1f);
        a.findViewById(R.id.check_date_inside).performClick();
        int posX = slide(a, R.id.cvsd_date_posx, 0.3f);
        int posY = slide(a, R.id.cvsd_date_posy, 0.6f);

        Drawable date = ((WidgetPreview) a.findViewById(R.id.widget_preview)).dateView.getDrawable();
        ActivityController<DateFormatsSettingsActivity> formats = openScreen(c, a.findViewById(R.id.cvsd_format), DateFormatsSettingsActivity.class);
        ConfigChange format = pick(formats.get(), 2);
        assertNotSame(date, ((WidgetPreview) formats.get().findViewById(R.id.widget_preview)).dateView.getDrawable());
        back(formats, c);
        ActivityController<DateLangSettingsActivity> langs = openScreen(c, a.findViewById(R.id.cvsd_language), DateLangSettingsActivity.class);
        ((TextView) langs.get().findViewById(R.id.et_search)).setText("German (Germany)");
        ConfigChange lang = pick(langs.get(), 0);
        back(langs, c);
        ActivityController<DateFontSettingsActivity> fonts = openScreen(c, a.findViewById(R.id.cvsd_date_font), DateFontSettingsActivity.class);
        String font = pick(fonts.get(), 4).value;
        back(fonts, c);
        ActivityController<DateStyleSettingsActivity> caps = openScreen(c, a.findViewById(R.id.cvsd_date_caps), DateStyleSettingsActivity.class);
        assertEquals(app.getString(R.string.name_all_lower), pick(caps.get(), 2).label);
        back(caps, c);
        ActivityController<DateColorSettingsActivity> color = openScreen(c, a.findViewById(R.id.cvsd_format_color), DateColorSettingsActivity.class);
        pickBlack(color.get());
        back(color, c);

        WidgetSettings saved = leave(c);
        assertEquals(alpha, saved.getDateAlpha());
        assertEquals(size, saved.getDateFontSizeLevel());
        assertTrue(saved.isDateInside());
        assertEquals(posX, saved.getDatePosX());
        assertEquals(posY, saved.getDatePosY());
        assertEquals(format.id, saved.getClockStyle().getId());
        assertEquals(format.value, saved.getClockStyle().getPattern());
        assertEquals("de_DE", saved.getDateLangId());
        assertEquals(lang.value, saved.getDateLang());
        assertEquals(font, saved.getCustomFont());
        assertEquals("LOWERCASE", saved.getDateCaps());
        assertEquals(0xFF000000, saved.getDateColor());
    }

    @Test
    public void settingsTabSetsTheTapActionResetsItAndOpensTheOtherApps() {
        ActivityController<TabSettingsActivity> c = openPlacedWidget();
        TabSettingsActivity a = c.get();
        showTab(a, TabBarV.Tab.settings);
        ActivityController<ClockTapSettingsActivity> taps = openScreen(c, a.findViewById(R.id.cvsd_set_tap_action), ClockTapSettingsActivity.class);
        assertEquals(1, pick(taps.get(), 3).id);
        back(taps, c);
        assertEquals(View.GONE, a.findViewById(R.id.cvsd_reset_tap_action).getVisibility());
        assertEquals(1, leave(c).getTapAction());

        ActivityController<DefaultSettingsActivity> d = Robolectric.buildActivity(DefaultSettingsActivity.class).setup();
        settle();
        DefaultSettingsActivity defaults = d.get();
        showTab(defaults, TabBarV.Tab.settings);
        defaults.findViewById(R.id.cvsd_reset_tap_action).performClick();
        assertEquals(app.getString(R.string.message_reset_tap_action_success_dialog), ShadowToast.getTextOfLatestToast());
        // Dropped so the load after the reset builds a new repository rather than reuse the one
        // the screen wrote through.
        WidgetRepository.instance = null;
        assertEquals(0, WidgetHelper.loadOrCreateWidgetByKey(widgetId, "2x2", app).getTapAction());

        int[] rows = {R.id.cvsd_set_date_and_time, R.id.cvsd_check_update};
        String[] actions = {Settings.ACTION_DATE_SETTINGS, Intent.ACTION_VIEW};
        for (int i = 0; i < rows.length; i++) {
            defaults.findViewById(rows[i]).performClick();
            assertEquals(actions[i], shadowOf(app).getNextStartedActivity().getAction());
        }
        defaults.findViewById(R.id.cvsd_set_wallpaper).performClick();
        assertEquals(WallpaperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.GONE, defaults.findViewById(R.id.check_default_save).getVisibility());
        assertEquals(View.GONE, defaults.findViewById(R.id.cvsd_set_tap_action).getVisibility());
    }

    /* Rules: which options a save sends to the placed widget (a first save redraws it whole; else the
       date outside the dial and the rainbow dial always go along). */
    @Test
    public void eachChangeSendsTheOptionsThatRedrawIt() {
        TabSettingsActivity a = openPlacedWidget().get();
        assertEquals(Arrays.asList(General), a.collectChanges(true));
        assertEquals(Arrays.asList(Date, DialHSVA), a.collectChanges(false));

        a.setClockName("Kitchen");
        a.setBackplateColorValue(Color.BLACK);
        a.setSecondVisible(true);
        assertEquals(Arrays.asList(ClockName, Date, DialHSVA, BackplateHSVA, Seconds), a.collectChanges(false));

        a.finishEditing();
        a.setNameInside(true);
        a.setDateInsideClock(true);
        assertEquals(Arrays.asList(ClockName, ClockNameInside, Date, ClockDateInside, DialHSVA), a.collectChanges(false));
    }

    /* Rows made in code with a context alone build their views as rows from a layout do. */
    @Test
    public void rowsMadeInCodeAnswerTheirSetters() {
        CustomViewClockCustomColor customColor = new CustomViewClockCustomColor(app);
        customColor.setChecked(true);
        assertTrue(customColor.isOptionChecked());
        // Reloaded first so the repository lists are present when the colours row is built.
        WidgetRepository.getInstance(app).reloadLists();
        CustomViewClockColors colors = new CustomViewClockColors(app);
        colors.setEnabled(false, 0);
        assertFalse(colors.isChecked());
        // A new `CustomViewCheckBox` is expected to start checked with no setter called.
        assertTrue(new CustomViewCheckBox(app).isChecked());
        CustomViewCheckBoxSimple simple = new CustomViewCheckBoxSimple(app);
        simple.setChecked(true);
        assertTrue(simple.isChecked());
        CustomViewProSummaryAndSeekBar proSeekBar = new CustomViewProSummaryAndSeekBar(app);
        proSeekBar.setEnabled(false);
        assertFalse(proSeekBar.seekBar.isEnabled());
        CustomViewSummaryAndSeekBar seekBar = new CustomViewSummaryAndSeekBar(app);
        seekBar.setEnabled(false);
        assertFalse(seekBar.seekBar.isEnabled());
        CustomViewSummaryAndDialog dialog = new CustomViewSummaryAndDialog(app);
        dialog.setTvText("Language");
        assertEquals("Language", dialog.getTitle());
        CustomViewSummaryAndDialogNew dialogNew = new CustomViewSummaryAndDialogNew(app);
        dialogNew.setTvText("Dials");
        assertEquals("Dials", dialogNew.getTitle());
        CustomViewSummaryAndDialogWithIcon withIcon = new CustomViewSummaryAndDialogWithIcon(app);
        withIcon.setTvText("Rate");
        assertEquals("Rate", withIcon.getTitle());
        CustomPromoView promo = new CustomPromoView(app);
        promo.setSummaryText("New");
        assertEquals("New", promo.getSummary());
        CircleImageView circle = new CircleImageView(app);
        circle.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertNotNull(circle.imageView.getDrawable());
        Drawable ring = new ColorDrawable(Color.RED);
        // The drawable given to the constructor must become the image view's background, as the
        // same object.
        assertSame(ring, new CircleImageView(app, ring).imageView.getBackground());
    }
}
