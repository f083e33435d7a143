/*
 * Reports screen views and events to Firebase Analytics through static methods that share one
 * FirebaseAnalytics instance. A static table maps activity and fragment classes to fixed screen
 * names. trackScreen looks a class up in that table and passes the name to setScreen. When the
 * class is unmapped, setScreen only runs the optional callback. logEvent packs an action and an
 * optional label into a Bundle and logs it with the category as the event name. init must run
 * before setScreen is given a mapped name and before either logEvent, because those calls use the
 * analytics field directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tellalia.rainbowclockwidget.DefaultSettingsActivity;
import com.tellalia.rainbowclockwidget.IntroActivity;
import com.tellalia.rainbowclockwidget.RateActivity;
import com.tellalia.rainbowclockwidget.SharingActivity;
import com.tellalia.rainbowclockwidget.SplashIntroActivity;
import com.tellalia.rainbowclockwidget.SplashRateActivity;
import com.tellalia.rainbowclockwidget.SplashSettingsActivity;
import com.tellalia.rainbowclockwidget.SplashWallpaperActivity;
import com.tellalia.rainbowclockwidget.TabSettingsActivity;
import com.tellalia.rainbowclockwidget.WallpaperActivity;
import com.tellalia.rainbowclockwidget.WallpaperPreviewActivity;
import com.tellalia.rainbowclockwidget.WidgetTutorialActivity;

import java.util.HashMap;

/**
 * Helpers for Firebase Analytics:
 * setScreen / trackScreen - reports the current screen name of an activity or fragment
 *
 * logEvent - sends an event with an action and an optional label
 */

public class AnalyticsHelper {

    public interface ScreenCallback {
        void run();
    }

    /**
     * Keyed by exact runtime class, so a subclass of a listed activity or fragment has no entry
     * and is not reported.
     */
    public static final HashMap<Class, String> screenNames = new HashMap<>();
    public static FirebaseAnalytics analytics;

    static {
        screenNames.put(SplashIntroActivity.class, "SplashIntroScreen");
        screenNames.put(SplashRateActivity.class, "SplashRateScreen");
        screenNames.put(SplashSettingsActivity.class, "SplashSettingsScreen");
        screenNames.put(SplashWallpaperActivity.class, "SplashWallpaperScreen");

        screenNames.put(IntroActivity.class, "IntroScreen");
        screenNames.put(RateActivity.class, "RateScreen");
        screenNames.put(SharingActivity.class, "SharingScreen");
        screenNames.put(DefaultSettingsActivity.class, "DefaultSettingsScreen");
        screenNames.put(TabSettingsActivity.class, "SettingsScreen");
        screenNames.put(WidgetTutorialActivity.class, "TutorialScreen");
        screenNames.put(WallpaperActivity.class, "WallpaperScreen");
        screenNames.put(WallpaperPreviewActivity.class, "WallpaperPreviewScreen");

        // Fragments share the same table, so trackScreen(activity, fragmentClass) can report a
        // fragment under its host activity.
        screenNames.put(NameOptionsFragment.class, "NameOptionsFragmentScreen");
        screenNames.put(ClockOptionsFragment.class, "ClockOptionsFragmentScreen");
        screenNames.put(DateOptionsFragment.class, "DateOptionsFragmentScreen");
        screenNames.put(DigitalClockFragment.class, "DigitalOptionsFragmentScreen");
        screenNames.put(MoreClocksFragment.class, "MoreByOptionsFragmentScreen");

        screenNames.put(SettingsOptionsFragment.class, "SettingsOptionsFragmentScreen");
        screenNames.put(AlarmsOptionsFragment.class, "AlarmsOptionsFragmentScreen");
    }


    /**
     * Stores the shared instance that all reporting calls use; until this runs, analytics is null.
     */
    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void trackScreen(Activity activity) {
        setScreen(activity, getScreenName(activity.getClass()), null);
    }

    public static void trackScreen(Activity activity, Class clazz) {
        setScreen(activity, getScreenName(clazz), null);
    }

    /**
     * With a callback, the name is set, the callback runs, then the name is set again, so a screen
     * set from inside the callback does not stay the current one.
     */
    public static void setScreen(Activity activity, String screenName, ScreenCallback callback) {
        if (screenName == null) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        analytics.setCurrentScreen(activity,screenName, null);

        if (callback != null) {
            callback.run();
            analytics.setCurrentScreen(activity, screenName, null);
        }
    }

    /**
     * The category becomes the event name and the event text goes under the "action" parameter;
     * this overload adds no label.
     */
    public static void logEvent(String category, String event) {
        Bundle bundle = new Bundle();
        bundle.putString("action", event);
        analytics.logEvent(category, bundle);
    }

    public static void logEvent(String category, String event, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("action", event);
        bundle.putString("label", label);
        analytics.logEvent(category, bundle);
    }


    /**
     * Returns null for a null class or for any class missing from the table.
     */
    public static String getScreenName(Class clazz) {
        if (clazz == null) return null;
        return screenNames.get(clazz);
    }
}
