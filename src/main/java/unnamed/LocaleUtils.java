package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.jalriria.customviews.TypefaceCache;
import com.tellalia.rainbowclockwidget.SWApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocaleUtils {
    // The device's language, as the date language id kept in the database.
    public static String getDateLangId() {
        return Locale.getDefault().toString();
    }

    // The device's language, by its name as the language list shows it.
    public static String getDateLang() {
        return Locale.getDefault().getDisplayName();
    }

    /* The text as a bitmap just large enough for it: size in sp, color ARGB, font as stored in the
       settings ("" or null = default), alphaPercent 0..100 applied on top of the colour's alpha. */
    public static Bitmap renderText(Context context, String text, int size, int color,
                                    String font, int alphaPercent) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(TypefaceCache.get(font, context));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics()));
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alphaPercent / 100);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }

    // A w x h bitmap filled with one ARGB colour.
    public static Bitmap createColorBitmap(Context context, int argb, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(argb);
        return bitmap;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // {width, height} in px of a placed widget, from the launcher's minimum size options; null when it gave none.
    public static int[] getWidgetSize(Context context, int appWidgetId) {
        Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
        int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
        int height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
        if (width == 0 || height == 0) {
            return null;
        }
        return new int[]{dpToPx(context, width), dpToPx(context, height)};
    }

    // The size key of a widget provider class, "1x1".."5x4", the end of its name (SWAppWidgetProvider4x4).
    public static String providerName(Class cls) {
        String name = cls.getSimpleName();
        return name.substring(name.length() - 3);
    }

    // Every word with its first letter upper case and the rest lower case.
    public static String toInitCap(String text) {
        StringBuilder result = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            result.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return result.toString();
    }

    // Whole days from one midnight to another (rounded, so a daylight-saving day of 23 or 25 hours counts as one).
    public static int daysBetween(Date from, Date to) {
        return (int) Math.round((to.getTime() - from.getTime()) / 86400000.0);
    }

    // Whole hours from one time to another.
    public static int hoursBetween(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / 3600000L);
    }

    // Whole minutes from one time to another.
    public static int minutesBetween(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / 60000L);
    }

    // A setting string for comparison: null as "", without surrounding blanks.
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    // The one-line sample text a font-list row shows; a stand-in sample when there is no text.
    public static String formatSample(String text) {
        if (text == null || text.trim().length() == 0) {
            return "Aa Bb Cc 123";
        }
        return text.replace('\n', ' ').trim();
    }

    // Font-dependent text transform: a capitals-only font ("caps" in its name) shows the text upper-cased.
    public static String transform(String text, String font) {
        if (text != null && font != null && font.toLowerCase(Locale.ROOT).contains("caps")) {
            return text.toUpperCase();
        }
        return text;
    }

    // The locale of a date language id: a language tag ("en-US") or a Locale.toString() key ("en_US").
    public static Locale getLocale(String langId) {
        return Locale.forLanguageTag(langId.replace("_#", "-").replace('_', '-'));
    }

    // The current time, 12-hour.
    public static String getTimeText() {
        return new SimpleDateFormat("h:mm", Locale.getDefault()).format(new Date());
    }

    // The current time, 24-hour.
    public static String getAlternateTimeText() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public static class ScreenSize {
        public int width;
        public int height;
    }

    // The size of the device's screen in pixels.
    public static ScreenSize getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        ScreenSize size = new ScreenSize();
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
        return size;
    }

    // Whether an app is installed (API 30+: the package is listed in the manifest's <queries>).
    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Package of the default home screen app; "" when there is none or the user has not chosen one.
    public static String getDefaultLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home,
                PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }

    // The store app's page of a package.
    public static String getMarketUrl(String pkg) {
        return "market://details?id=" + pkg;
    }

    // The store web page of a package.
    public static String getStoreWebUrl(String pkg) {
        return "https://play.google.com/store/apps/details?id=" + pkg;
    }

    // The store web page of a package, with the source that sent the user there.
    public static String getTrackedStoreLink(String pkg, String source) {
        return getStoreWebUrl(pkg) + "&referrer=utm_source%3D" + source;
    }

    // Opens a package's store page, with the source that sent the user there; the web page when there is no store app.
    public static void openStorePage(Context context, String pkg, String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getMarketUrl(pkg) + "&referrer=utm_source%3D" + source));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse(getTrackedStoreLink(pkg, source)));
            context.startActivity(intent);
        }
    }

    // The promotion icon's size: nothing reads it, so it is not kept.
    public static void setIconSize(SWApplication app, int size) {
    }

    // Opens a package's page in the store app, or the store web page when there is no store app.
    public static void openStore(Activity activity, String pkg) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl(pkg))));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreWebUrl(pkg))));
        }
    }

    // The last path segment of a URL, without its query.
    public static String fileNameFromUrl(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        return path == null ? "image" : path;
    }

    // Today as yyyy-MM-dd.
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static class DeviceInfo {
        public int dpi;

        public int getDpi() {
            return dpi;
        }
    }

    // The screen density (dpi).
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.dpi = context.getResources().getDisplayMetrics().densityDpi;
        return info;
    }
}
