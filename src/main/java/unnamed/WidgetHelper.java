/*
 * Static helpers for clock widgets: they look up or create a widget's stored settings through
 * WidgetRepository, build the background and second-hand bitmaps a widget draws, pack the Bundle
 * sent with widget updates, and apply text case modes. Sizes are addressed by an index from 0 to
 * 3, shared by clockBackgrounds, clockSecondHands and sizeNames and taken from
 * WidgetSettings.getSizeIndex(). Creating a record goes through loadOrCreateWidgetByKey, which
 * both loadOrCreateWidget and hasEnabledWidget call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.SWApplication;

import java.util.ArrayList;

public class WidgetHelper {
    /**
     * Index i means the same size in all three arrays (0 is 1x1, 3 is 4x4); an index outside 0 to
     * 3 throws ArrayIndexOutOfBoundsException.
     */
    public static int[] clockBackgrounds = {
            R.drawable.clock_bg1x1,
            R.drawable.clock_bg2x2,
            R.drawable.clock_bg3x3,
            R.drawable.clock_bg4x4
    };

    public static int[] clockSecondHands = {
            R.drawable.clock_second1x1,
            R.drawable.clock_second2x2,
            R.drawable.clock_second3x3,
            R.drawable.clock_second4x4
    };

    public static String[] sizeNames = {
            "1x1", "2x2", "3x3", "4x4"
    };

    /**
     * A null argument leaves its key out of the bundle entirely, so the receiver finds no key
     * rather than a null value.
     */
    public static Bundle buildUpdateBundle(WidgetList widgetIds, ArrayList<ClockSettingType> changes) {
        Bundle args = new Bundle();
        if (widgetIds != null) {
            args.putSerializable("appWidgetIds", widgetIds);
        }
        if (changes != null) {
            args.putSerializable("SW_UPDATE_OPTIONS_KEY", changes);
        }
        return args;
    }

    public static WidgetSettings loadOrCreateWidget(int widgetId, Class<?> widgetClass, Context context) {
        // The size key is derived from the widget's provider class name.
        String sizeKey = LocaleUtils.providerName(widgetClass);
        return loadOrCreateWidgetByKey(widgetId, sizeKey, context);
    }

    public static Bitmap getWidgetBitmap(WidgetSettings widget) {
        return renderWidgetBitmap(widget, widget.getSizeIndex());
    }

    public static Bitmap getSecondHandBitmap(WidgetSettings widget) {
        return loadSecondHandBitmap(widget.getSizeIndex());
    }

    public static WidgetSettings initWidgetSettings(WidgetSettings s) {
        // For non-pro users, every premium option is reset on the same object, which is changed in
        // place and returned; pro settings come back untouched.
        if (!PurchasePrefs.isProVersion()) {
            s.turnOffLabelInside();
            s.turnOffDateInside();
            s.resetLabelFontSizeAdj();
            s.resetDateFontSizeAdj();
            s.clearCustomColors();
            s.clearColorizeColors();
            s.turnOffCustomColorize();
            s.resetPageIndex();
            s.turnOffDigital();
            s.resetPaddingLevel();
        }
        return s;
    }

    public static boolean hasEnabledWidget(Context context, WidgetList widgets) {
        // Returns true at the first widget whose second hand is shown and false for an empty list;
        // loading can also create and save records for ids that have none yet.
        for (WidgetEntry entry : widgets) {
            WidgetSettings widget = loadOrCreateWidgetByKey(entry.getAppWidgetId(), entry.getSizeKey(), context);
            if (widget.isShowSecondHand()) {
                return true;
            }
        }
        return false;
    }

    public static WidgetSettings loadOrCreateWidgetByKey(int widgetId, String sizeKey, Context context) {
        WidgetRepository repository = WidgetRepository.getInstance(context);
        // initWidgetIfMissing reports whether it created a record; the grid size is set and saved
        // only then, so an existing widget keeps its stored size.
        boolean created = repository.initWidgetIfMissing(widgetId);
        WidgetSettings widget = repository.getSelected();
        if (created) {
            widget.setGridSize(sizeKey);
            repository.saveWidget(widget);
        }
        return widget;
    }

    public static Bitmap renderWidgetBitmap(WidgetSettings s, int sizeIndex) {
        Bitmap bitmap = null;
        // A non-zero page index loads that page's saved bitmap for the size name, for example page
        // 3 with sizeIndex 1 reads the "2x2" file; if that yields null, the bundled background for
        // the size is used.
        if (!s.isPageIndexZero()) {
            bitmap = BitmapFiles.loadSavedBitmap(s.getPageIndex(), sizeNames[sizeIndex]);
        }
        if (bitmap == null) {
            Resources res = SWApplication.instance.getResources();
            bitmap = BitmapFactory.decodeResource(res, clockBackgrounds[sizeIndex], null);
        }
        return bitmap;
    }


    public static Bitmap loadSecondHandBitmap(int sizeIndex) {
        Resources res = SWApplication.instance.getResources();
        return BitmapFactory.decodeResource(res, clockSecondHands[sizeIndex], null);
    }

    /**
     * Any mode other than the three listed returns the text unchanged, for example "NONE";
     * applyCaseMode("Mon", "UPPERCASE") returns "MON".
     */
    public static String applyCaseMode(String text, String mode) {
        String output = text;
        switch (mode) {
            case "INITCAP":
                output = LocaleUtils.toInitCap(text);
                break;
            case "LOWERCASE":
                output = text.toLowerCase();
                break;
            case "UPPERCASE":
                output = text.toUpperCase();
                break;
        }
        return output;
    }

    /**
     * Maps the stored integer to the mode names applyCaseMode accepts: 1 is LOWERCASE, 2 is
     * UPPERCASE, 3 is INITCAP, and every other value, 0 included, is NONE.
     */
    public static String getCaseModeName(int caseMode) {
        switch (caseMode) {
            case 1:
                return "LOWERCASE";
            case 2:
                return "UPPERCASE";
            case 3:
                return "INITCAP";
            default:
                return "NONE";
        }
    }
}
