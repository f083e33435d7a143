/*
 * Drives the Pro purchase and its server check, ads, analytics events, sharing, the tutorial, and
 * the splash and rate screens through Robolectric. It checks each as a user meets it, by asserting
 * on toasts, started intents, preferences and the analytics object's recorded events and screens.
 * `setUp` clears the static state these screens share and starts `ApiServer`, pointing
 * `JalriRiaApi` at it; `tearDown` stops the server. The helpers open a placed widget's settings,
 * show its settings tab and search the logged events. `WorkRecorder` keeps each enqueued job's
 * intent so a test can hand it to `IAPCheckService` itself.
 */
package com.tellalia.rainbowclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.google.firebase.analytics.FirebaseAnalytics;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdsManager;
import unnamed.Billing;
import unnamed.ClockOptionsFragment;
import unnamed.EventBus;
import unnamed.JalriRiaApi;
import unnamed.MoreClocksFragment;
import unnamed.PurchasePrefs;
import unnamed.ReceiverManager;
import unnamed.SettingsProvider;
import unnamed.WidgetRepository;

/* The Pro purchase and its server check, ads, analytics, sharing, the tutorial and the small screens, as the user meets them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchaseAndScreensTest.WorkRecorder.class)
public class PurchaseAndScreensTest {

    /* The host's job scheduler keeps no JobWorkItem: this one also keeps the work, so the test can run the job as the system would. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkRecorder extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Intents of the enqueued work items, in enqueue order. The list is static because
         * Robolectric creates the shadow instance, so the test reads the list without it. `reset`
         * clears it before each test.
         */
        public static final List<Intent> work = new ArrayList<>();

        @Implementation
        public int enqueue(JobInfo job, JobWorkItem item) {
            // Records before delegating, so the intent is kept even though the scheduler itself
            // keeps none. `item` must be non-null, since `getIntent` is called on it.
            work.add(item.getIntent());
            // Delegates, so the shadow's own job bookkeeping and return value are unchanged.
            return super.enqueue(job, item);
        }

        /* JobIntentService keeps its enqueuer (and the JobScheduler of an earlier test) in a static map. */
        public static void reset() throws Exception {
            // Empties the recorded work so a test counting `work.size()` sees only its own
            // enqueues.
            work.clear();
            // Reaches the private static map by its field name. If that field is not there,
            // `getDeclaredField` throws `NoSuchFieldException`, and every test fails in `setUp`.
            java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        }
    }

    /**
     * A fresh Application per test from `RuntimeEnvironment`, used for resources, shadows and the
     * queue of started intents.
     */
    Application app;
    /**
     * The analytics object whose `events` and `screens` the assertions read. Both are cleared in
     * `setUp` so only this test's entries are seen.
     */
    FirebaseAnalytics analytics;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Drops static state that may still refer to an earlier test's Application before any
        // screen reads it.
        WidgetStart.forgetService();
        WidgetRepository.instance = null;
        // Points the purchase preferences at this Application's `iap_shared_prefs` file, so
        // `isProVersion` reads state this test controls.
        PurchasePrefs.prefs = app.getSharedPreferences("iap_shared_prefs", 0);
        SettingsProvider.getInstance().setCurrentSettings(null);
        // No owned SKUs and failing purchases are the starting point. `job1` relies on this to get
        // the purchase-error toast.
        Billing.testOwnedSkus.clear();
        Billing.testPurchaseSucceeds = false;
        // Ads start enabled, so a test that grants Pro can see them switched off.
        AdsManager.getInstance().setAdsEnabled(true);
        WorkRecorder.reset();
        analytics = FirebaseAnalytics.getInstance(app);
        analytics.events.clear();
        analytics.screens.clear();
        // A new server each test. The purchase check and the remote config requests go to its base
        // URL.
        JalriRiaApi.setBaseUrl(ApiServer.start(0).baseUrl());
        // Screens of an earlier test (another Application) may still be registered with these.
        for (Class<?> singleton : new Class[]{ReceiverManager.class, EventBus.class}) {
            // Clears each private static `instance` by reflection, so nothing registered by an
            // earlier test's screens is reached from this one.
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() {
        // Flags are reset here as well as in `setUp`, so a failing test cannot leave purchases
        // succeeding for the next one.
        Billing.testOwnedSkus.clear();
        Billing.testPurchaseSucceeds = false;
        // Stopping here lets each `setUp` start its own server.
        ApiServer.stop();
    }

    /**
     * Twenty rounds of idling the main looper with 20 ms sleeps between them, about 400 ms in all.
     * This gives work on background threads, such as a server call, time to post its result back.
     * A single idle could return before those posts arrive.
     */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt it stops idling early instead of rethrowing, so callers need not
                // declare `InterruptedException`.
                return;
            }
        }
    }

    /**
     * Id of the widget placed by `openWidgetSettings`; `job1` looks it up in the repository
     * afterwards.
     */
    int widgetId;

    /* Places a 4x4 widget and opens its settings as its tap does. */
    ActivityController<TabSettingsActivity> openWidgetSettings() {
        widgetId = WidgetStart.place(app, 3);
        // Draws first, so the placed widget has views that `getViewFor` can return and click.
        WidgetStart.drawAll();
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.widget_bg).performClick();
        // `getNextStartedActivity` removes the intent from the queue, so later checks do not see
        // it again.
        Intent tap = shadowOf(app).getNextStartedActivity();
        // `setup` runs the activity through create, start and resume with the tap's intent, so it
        // gets the extras a real tap passes.
        ActivityController<TabSettingsActivity> c = Robolectric.buildActivity(TabSettingsActivity.class, tap).setup();
        idle();
        return c;
    }

    /* Shows the settings tab, as its tab button does. */
    View settingsTab(TabSettingsActivity activity) {
        // Clicking the tab button swaps the fragment; `idle` lets the transaction run before the
        // lookup.
        activity.findViewById(R.id.settings).performClick();
        idle();
        // The shown tab is always found under the tag `FRAG_TAG`, so this returns the fragment the
        // click just showed.
        return activity.getSupportFragmentManager().findFragmentByTag("FRAG_TAG").getView();
    }

    /**
     * The event name is matched as the category and the `action` param exactly; a null `label`
     * matches any label.
     */
    boolean logged(String category, String action, String label) {
        // Iterates over a copy, so events added on the main thread during the loop cannot cause a
        // concurrent-modification failure.
        for (FirebaseAnalytics.Event e : new ArrayList<>(analytics.events)) {
            if (e.name.equals(category) && action.equals(e.params.getString("action"))
                    && (label == null || label.equals(e.params.getString("label")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects both Pro buttons, with no owned SKUs and purchases failing, to end in the
     * purchase-error toast and log their own `ClickButton` labels. Pro stays off, ads stay on and
     * the Pro-only rows stay locked. The padding set to 7 is therefore expected to be saved as 0.
     */
    @Test
    public void job1_proButtonAndProRowBuyProButTheStandInAnswersUnpaid() {
        ActivityController<TabSettingsActivity> c = openWidgetSettings();
        TabSettingsActivity settings = c.get();
        settings.findViewById(R.id.ll_pro_btn).performClick();
        idle();
        assertEquals(app.getString(R.string.iap_purchase_error), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("SettingsAct", "ClickButton", "ProButton"));
        assertTrue(logged("SettingsAct", "IapStatus", "purchase-error"));

        ClockOptionsFragment clock = (ClockOptionsFragment) settings.getSupportFragmentManager().findFragmentByTag("FRAG_TAG");
        // Clears the earlier toast, so the next assertion can only pass on a toast raised by the
        // inside button.
        ShadowToast.reset();
        clock.paddingSeekBar.findViewById(R.id.ll_pro_btn).performClick();
        idle();
        assertEquals(app.getString(R.string.iap_purchase_error), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("SettingsAct", "ClickButton", "ProButtonInside"));

        assertFalse(PurchasePrefs.isProVersion());
        assertTrue(AdsManager.getInstance().shouldShowAds());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_pro_btn).getVisibility());
        assertEquals(View.VISIBLE, clock.paddingSeekBar.proContainer.getVisibility());
        assertEquals(app.getString(R.string.only_pro_summary), clock.paddingSeekBar.summaryView.getText().toString());
        // Built without an intent, the colours screen is still expected to show its Pro block.
        ClockColorsSettingsActivity colors = Robolectric.buildActivity(ClockColorsSettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, colors.findViewById(R.id.ll_pro).getVisibility());

        settings.setPadding(7);
        // The save is expected on pause, so the repository is read only after it.
        c.pause();
        WidgetRepository repository = WidgetRepository.getInstance(app);
        assertTrue(repository.selectWidget(widgetId));
        assertEquals(0, repository.getSelected().getPaddingLevel());
    }

    /**
     * With `testPurchaseSucceeds` set, the purchase reports success: Pro is granted at once, ads
     * stop and exactly one check job is enqueued. Running that work by hand, the server refuses
     * it. Pro and ads then revert, and an invalid-purchase toast and event follow.
     */
    @Test
    public void job2_aPurchaseReportedMadeIsRefusedByTheCheckAndRevoked() {
        Billing.testPurchaseSucceeds = true;
        TabSettingsActivity settings = openWidgetSettings().get();
        settings.findViewById(R.id.ll_pro_btn).performClick();
        idle();
        assertEquals(app.getString(R.string.iap_purchased), ShadowToast.getTextOfLatestToast());
        assertTrue(PurchasePrefs.isProVersion());
        assertFalse(AdsManager.getInstance().shouldShowAds());

        assertEquals(1, WorkRecorder.work.size());
        // The service is built and its `onHandleWork` is called directly with the recorded intent,
        // as the system would when the job runs.
        Robolectric.buildService(IAPCheckService.class).create().get().onHandleWork(WorkRecorder.work.get(0));
        idle();
        assertFalse(PurchasePrefs.isProVersion());
        assertTrue(AdsManager.getInstance().shouldShowAds());
        assertEquals(app.getString(R.string.iap_invalid_purchase), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("SettingsAct", "IapStatus", "invalid-purchase"));
    }

    /**
     * Runs the same recorded work three times. With the server stopped, Pro is kept and
     * `getValidation` stays null. With a server, the purchase is refused: Pro is revoked,
     * `Boolean.FALSE` is stored for token-1 and a broadcast names the SKU. With Pro re-granted and
     * the server stopped again, the stored FALSE alone revokes it.
     */
    @Test
    public void theCheckKeepsProWhileTheServerCannotBeReachedAndRemembersARefusal() throws Exception {
        IAPCheckService check = Robolectric.buildService(IAPCheckService.class).create().get();
        PurchasePrefs.setPurchased("pro_version", true);
        IAPCheckService.checkPurchase("pro_version", null);
        // The call with a null token enqueues nothing; the size of 1 after both calls shows only
        // this one was queued.
        IAPCheckService.checkPurchase("pro_version", "token-1");
        assertEquals(1, WorkRecorder.work.size());
        ApiServer.stop();
        check.onHandleWork(WorkRecorder.work.get(0));
        assertTrue(PurchasePrefs.isProVersion());
        assertNull(PurchasePrefs.getValidation("token-1"));

        // A new server with its base URL passed on, so the second run reaches it.
        JalriRiaApi.setBaseUrl(ApiServer.start(0).baseUrl());
        check.onHandleWork(WorkRecorder.work.get(0));
        assertFalse(PurchasePrefs.isProVersion());
        assertEquals(Boolean.FALSE, PurchasePrefs.getValidation("token-1"));
        // `get(0)` is the first broadcast sent in this test; its SKU extra names the refused
        // product.
        assertEquals("pro_version", shadowOf(app).getBroadcastIntents().get(0).getStringExtra(IAPCheckService.EXTRA_SKUITEM));

        // The same order granted again is refused from what was kept, with the server gone.
        PurchasePrefs.setPurchased("pro_version", true);
        ApiServer.stop();
        check.onHandleWork(WorkRecorder.work.get(0));
        assertFalse(PurchasePrefs.isProVersion());
    }

    /**
     * Expects the interstitial count for `settings` to come from the server and ads to follow Pro
     * on each resume. Once Pro is on, a resume removes a view placed in the banner container by
     * hand. Once Pro is off, the next resume turns ads back on.
     */
    @Test
    public void job3_adsFollowProOnResumeAndTheInterstitialCountComesFromTheRemoteConfig() {
        // Set before the screen opens, so `loadConfig` fetches the value 2.
        ApiServer.get().interstitials.put("settings", 2);
        ActivityController<TabSettingsActivity> c = openWidgetSettings();
        TabSettingsActivity settings = c.get();
        assertEquals(2, settings.loadConfig().getInterstitialCount("settings"));

        ActivityController<WallpaperActivity> w = Robolectric.buildActivity(WallpaperActivity.class).setup();
        idle();
        WallpaperActivity wallpapers = w.get();
        wallpapers.bannerContainer.addView(new View(wallpapers));
        PurchasePrefs.setPurchased("pro_version", true);
        // Pause then resume is the point where the screen is expected to re-read the Pro state.
        w.pause().resume();
        assertFalse(AdsManager.getInstance().shouldShowAds());
        assertEquals(0, wallpapers.bannerContainer.getChildCount());

        PurchasePrefs.setPurchased("pro_version", false);
        w.pause().resume();
        assertTrue(AdsManager.getInstance().shouldShowAds());
    }

    /**
     * Tapping No thanks is expected to record the rate screen and event, store `ShowAgain` false
     * in `PrefsForWidget` and finish the screen. The `getBoolean` default of true makes the check
     * fail if nothing was written.
     */
    @Test
    public void job4_screensAndEventsReachTheAnalyticsStandIn() {
        ActivityController<RateActivity> c = Robolectric.buildActivity(RateActivity.class).setup();
        c.get().findViewById(R.id.btn_no_thanks).performClick();
        assertTrue(analytics.screens.contains("RateScreen"));
        assertTrue(logged("RateAct", "Rate", "NoThanks"));
        assertFalse(app.getSharedPreferences("PrefsForWidget", 0).getBoolean("ShowAgain", true));
        assertTrue(c.get().isFinishing());
    }

    /**
     * Each row is tapped and the intent it started is read back from the queue. The same rows are
     * checked on the settings tab and on `MoreClocksFragment`.
     */
    @Test
    public void job5_rateMoreAppsAndMailFromTheSettingsTabAndTheMorePage() {
        TabSettingsActivity settings = openWidgetSettings().get();
        View tab = settingsTab(settings);
        tab.findViewById(R.id.cvsd_rate_widget).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        tab.findViewById(R.id.cvsd_more_analog_widgets).performClick();
        assertEquals(app.getString(R.string.developer_link), shadowOf(app).getNextStartedActivity().getDataString());
        tab.findViewById(R.id.cvsd_send_mail).performClick();
        // The mail intent is wrapped in a chooser, so the address is read from its `EXTRA_INTENT`.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.our_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With `checkActivities(true)` the shadow refuses to start intents that no activity
        // resolves, so the mail row must fall back to the no-mail-clients toast. It is switched
        // off again so later starts succeed.
        shadowOf(app).checkActivities(true);
        tab.findViewById(R.id.cvsd_send_mail).performClick();
        assertEquals(app.getString(R.string.no_mail_clients), ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        // No tab of the app shows MoreClocksFragment: hosted here the way SlidingTabsFragment hosts a tab.
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.vp_container, new MoreClocksFragment(), "FRAG_TAG").commitNow();
        View more = settings.getSupportFragmentManager().findFragmentByTag("FRAG_TAG").getView();
        assertEquals(View.VISIBLE, more.findViewById(R.id.cvsd_featured_clock).getVisibility());
        more.findViewById(R.id.cvsd_share_widget).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
        more.findViewById(R.id.cvsd_rate_widget).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        more.findViewById(R.id.cvsd_more_analog_widgets).performClick();
        assertEquals(app.getString(R.string.developer_link), shadowOf(app).getNextStartedActivity().getDataString());
        more.findViewById(R.id.cvsd_send_mail).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Expects the share button to start a chooser around a JPEG share with a stream, copy the same
     * text it shares to the clipboard and toast that the link was copied.
     */
    @Test
    public void job6_sharingActivitySharesAnImageAndCopiesTheLink() {
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class).setup().get();
        sharing.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), copied);
        assertTrue(copied.contains("details?id=" + app.getPackageName()));
        assertEquals(app.getString(R.string.share_link_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job7_theTutorialOpensFromTheIntroWithStepsSeeMoreAndHelpMail() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.btn_show_tutorial).performClick();
        Intent toTutorial = shadowOf(app).getNextStartedActivity();
        WidgetTutorialActivity tutorial = Robolectric.buildActivity(WidgetTutorialActivity.class, toTutorial).setup().get();
        RecyclerView list = tutorial.findViewById(R.id.rv_tutorial);
        // Measuring and laying out the list by hand at 1080 by 20000 px gives all seven rows view
        // holders. Without a layout pass, `findViewHolderForAdapterPosition` returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.tutorial_title), ((TextView) tutorial.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title)).getText().toString());

        // Row 5's action is expected to open the developer link. Row 6's is expected to start a
        // chooser whose mail subject begins with `help_mail_subject`.
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_step_action).performClick();
        assertEquals(app.getString(R.string.developer_link), shadowOf(app).getNextStartedActivity().getDataString());
        list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_step_action).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(app.getString(R.string.help_mail_subject)));
        assertTrue(analytics.screens.contains("TutorialScreen"));
    }

    @Test
    public void job7_theIntroOpensTheTutorialTheDefaultsAndSharing() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Parallel arrays: the i-th button must start the i-th class, for example
        // `btn_open_settings` to `DefaultSettingsActivity`.
        int[] buttons = {R.id.btn_show_tutorial, R.id.btn_open_settings, R.id.btn_open_sharing};
        Class<?>[] screens = {WidgetTutorialActivity.class, DefaultSettingsActivity.class, SharingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            intro.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Three cases of the set-alarms row. First, a promo dialog whose back button starts
     * `ACTION_SHOW_ALARMS` and closes the dialog. Second, with unresolved intents refused, the
     * no-alarm-app toast. Third, with that package installed, the row starts it directly with no
     * dialog.
     */
    @Test
    public void job8_setAlarmsFromTheSettingsTabPromotesTheAlarmAppOrOpensIt() {
        TabSettingsActivity settings = openWidgetSettings().get();
        View tab = settingsTab(settings);
        tab.findViewById(R.id.cvsd_set_alarms).performClick();
        android.app.Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals(app.getString(R.string.alarms_promo_title), ((TextView) promo.findViewById(R.id.tv_dialog_title)).getText().toString());
        promo.findViewById(R.id.iv_back).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(promo.isShowing());

        // No app on the device shows alarms.
        shadowOf(app).checkActivities(true);
        tab.findViewById(R.id.cvsd_set_alarms).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_back).performClick();
        assertEquals(app.getString(R.string.no_alarm_app), ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        // Installing a package under that name is enough for the next tap to start it; no dialog
        // is clicked before the check.
        PackageInfo alarmApp = new PackageInfo();
        alarmApp.packageName = "com.limitlessapps.alarmclock";
        shadowOf(app.getPackageManager()).installPackage(alarmApp);
        tab.findViewById(R.id.cvsd_set_alarms).performClick();
        assertEquals("com.limitlessapps.alarmclock", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Each splash is given exactly `SPLASH_MILLIS` of main-looper time, after which it must have
     * started its paired screen and be finishing.
     */
    @Test
    public void job9_theSplashIntroAndRateScreensOpen() {
        Class<?>[][] splashes = {{SplashIntroActivity.class, IntroActivity.class}, {SplashRateActivity.class, RateActivity.class},
                {SplashSettingsActivity.class, DefaultSettingsActivity.class}, {SplashWallpaperActivity.class, WallpaperActivity.class}};
        for (Class<?>[] s : splashes) {
            // Unchecked cast; every first entry of `splashes` is an Activity subclass.
            Activity splash = Robolectric.buildActivity((Class<? extends Activity>) s[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(SplashActivity.SPLASH_MILLIS));
            assertEquals(s[1].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        // Intro and rate screens are built on their own to check each sets up with content and
        // reports its screen name.
        for (Class<? extends Activity> screen : new Class[]{IntroActivity.class, RateActivity.class}) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            assertNotNull(a.findViewById(android.R.id.content));
        }
        assertTrue(analytics.screens.containsAll(java.util.Arrays.asList("SplashIntroScreen", "SplashRateScreen",
                "SplashSettingsScreen", "SplashWallpaperScreen", "IntroScreen", "RateScreen")));
    }
}
