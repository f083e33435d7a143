/*
 * Robolectric tests of the purchase flow, purchase restore, the tutorial's launcher-specific steps
 * and the alarm-clock promo limit, driven through the static hooks Billing.testOwnedSkus and
 * Billing.testPurchaseSucceeds. PurchasePrefs holds the Pro flag and AdsManager the ads switch.
 * The WorkRecorder shadow named in @Config keeps a list of queued work, and pendingChecks counts
 * it. setUp puts these statics back to one known state before each test, because static fields
 * outlive a single test in the same JVM, and tasks posted to the main looper run only when a test
 * calls idle().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tellalia.rainbowclockwidget.IntroActivity;
import com.tellalia.rainbowclockwidget.PurchaseAndScreensTest;
import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.WidgetTutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/* The rules under the purchase, tutorial and alarm-promo jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchaseAndScreensTest.WorkRecorder.class)
public class PurchaseRulesTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Points PurchasePrefs at the test application's "iap_shared_prefs" file (mode 0,
        // private), so the flag the test writes and the one the code under test reads are the
        // same.
        PurchasePrefs.prefs = app.getSharedPreferences("iap_shared_prefs", 0);
        Billing.testOwnedSkus.clear();
        Billing.testPurchaseSucceeds = false;
        AdsManager.getInstance().setAdsEnabled(true);
        PurchaseAndScreensTest.WorkRecorder.reset();
    }

    @After
    public void tearDown() {
        Billing.testOwnedSkus.clear();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so billing callbacks and toasts posted by the
        // code under test happen before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int pendingChecks() {
        return PurchaseAndScreensTest.WorkRecorder.work.size();
    }

    @Test
    public void proStateFollowsWhatBillingReportsOwned() {
        Activity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // A Pro flag left from before, with nothing owned: the tap clears it and the flow ends in the error toast.
        PurchasePrefs.setPurchased("pro_version", true);
        // Passing null creates a manager, and passing that manager straight back gives the same
        // instance, as the next line asserts.
        PurchaseManager first = PurchaseManager.getOrCreate(null, activity);
        assertTrue(PurchaseManager.getOrCreate(first, activity) == first);
        idle();
        assertFalse(PurchasePrefs.isProVersion());
        assertTrue(AdsManager.getInstance().shouldShowAds());
        assertEquals(0, pendingChecks());

        // Owned (a new install): Pro comes back, ads go, and the order is sent to the check.
        Billing.testOwnedSkus.add("pro_version");
        // The arguments match the earlier reuse call, yet the test expects a new manager, so
        // whether getOrCreate reuses one depends on state beyond its two arguments.
        PurchaseManager second = PurchaseManager.getOrCreate(first, activity);
        assertFalse(second == first);
        idle();
        assertTrue(PurchasePrefs.isProVersion());
        assertFalse(AdsManager.getInstance().shouldShowAds());
        assertEquals(app.getString(R.string.iap_already_purchased), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pendingChecks());
    }

    @Test
    public void restoreGivesOneTokenPerAskedSkuInTheOrderAsked() {
        Billing.testOwnedSkus.add("pro_version");
        final ArrayList<String> tokens = new ArrayList<>();
        // Two SKUs are asked for and only the second is owned. The callback gets a list as long as
        // the request: null at index 0 for "other_sku" and "test-token-pro_version" at index 1, so
        // positions follow the request.
        PurchaseManager.queryPurchases(new ArrayList<>(Arrays.asList("other_sku", "pro_version")), new PurchaseManager.QueryCallback() {
            @Override
            public void onResult(ArrayList<String> purchaseTokens) {
                tokens.addAll(purchaseTokens);
            }
        });
        idle();
        assertEquals(2, tokens.size());
        assertNull(tokens.get(0));
        assertEquals("test-token-pro_version", tokens.get(1));

        // Restoring goes through IAPCheckService. Once its posted work runs, the Pro flag is set
        // and one order check is queued.
        com.tellalia.rainbowclockwidget.IAPCheckService.restorePurchases();
        idle();
        assertTrue(PurchasePrefs.isProVersion());
        assertEquals(1, pendingChecks());
    }

    /**
     * Launcher component added by the previous tutorialFor call, kept so the next call can remove
     * it and leave at most one home app installed.
     */
    ComponentName home;

    /* Opens the tutorial with the given default home app ("" = none), the only one installed. */
    TutorialAdapter tutorialFor(String launcher) {
        if (home != null) {
            shadowOf(app.getPackageManager()).removeActivity(home);
        }
        if (!launcher.isEmpty()) {
            home = new ComponentName(launcher, launcher + ".Home");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
            // A MAIN filter with the HOME and DEFAULT categories lets the package manager resolve
            // this activity as the default home screen.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        }
        // Each call builds and sets up a new activity, so its adapter reads the launcher installed
        // just above.
        return Robolectric.buildActivity(WidgetTutorialActivity.class).setup().get().tutorialAdapter;
    }

    @Test
    public void tutorialStepsFollowTheDefaultLauncher() throws Exception {
        // With no launcher the test expects layout 0 and seven items, the second using
        // tutorial_step3. The Google app's package gives layout 1. The GO launcher's package gives
        // layout 2, with tutorial_step2 second and tutorial_step8 seventh.
        TutorialAdapter plain = tutorialFor("");
        assertEquals(0, plain.layoutType);
        assertEquals(app.getString(R.string.tutorial_step3), plain.steps.get(1).stepDescription);
        assertEquals(7, plain.getItemCount());
        assertEquals(1, tutorialFor("com.google.android.googlequicksearchbox").layoutType);
        TutorialAdapter go = tutorialFor("com.gau.go.launcherex");
        assertEquals(2, go.layoutType);
        assertEquals(app.getString(R.string.tutorial_step2), go.steps.get(1).stepDescription);
        assertEquals(app.getString(R.string.tutorial_step8), go.steps.get(6).stepDescription);
    }

    @Test
    public void alarmPromoIsShownAtMostFiveTimesThenTheAlarmsOpenDirectly() {
        Activity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        final int[] noThanks = {0};
        Runnable openAlarms = new Runnable() {
            @Override
            public void run() {
                noThanks[0]++;
            }
        };
        // Six calls from a screen, each dismissing the dialog it opened. The first five are
        // expected to show the promo and the sixth to run openAlarms instead, giving 5 dialogs and
        // 1 run.
        for (int i = 0; i < 6; i++) {
            AlarmClockPromoDialog.showOrOpen(activity, "SettingsAct", openAlarms);
            if (ShadowDialog.getLatestDialog() != null) {
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        assertEquals(5, ShadowDialog.getShownDialogs().size());
        assertEquals(1, noThanks[0]);

        // Not from a screen: never the promo, the alarms at once, even before five promos were shown.
        app.getSharedPreferences("PrefsForWidget", 0).edit().clear().commit();
        AlarmClockPromoDialog.showOrOpen(app, "Widget", openAlarms);
        assertEquals(5, ShadowDialog.getShownDialogs().size());
        assertEquals(2, noThanks[0]);
    }
}
