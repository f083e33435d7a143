/*
 * Reads widget settings data from WidgetDatabase and caches it. reloadLists fills three lookup
 * lists from the database: clock styles, color settings pairs and palettes. The load methods turn
 * cursor rows into WidgetSettings objects. A widget's own stored row goes through fillWidget.
 * Defaults for new widgets come from a separate row through loadWidget, which also pulls two
 * palettes by name from the cached list. Several methods store their result in the shared selected
 * field, and reloadLists must run before anything that searches palettes.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class WidgetRepository {
    public static WidgetRepository instance;
    public WidgetDatabase db;

    /**
     * The lists stay null until reloadLists runs; each reload replaces them with new lists, so
     * lists fetched earlier keep their old contents.
     */
    public ArrayList<ClockStyle> themes;
    public ArrayList<ColorScheme> palettes;
    public ArrayList<ColorSettings> pairs;

    /**
     * Shared result slot written by selectWidget, getWidget and getDefaultWidget, and read through
     * getSelected.
     */
    public WidgetSettings selected;

    public Context context;

    public WidgetRepository(Context context) {
        db = new WidgetDatabase(context);
        this.context = context;
    }

    /**
     * Created once, so the first caller's context is kept for every later call.
     */
    public static WidgetRepository getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetRepository(context);
        }
        return instance;
    }

    /**
     * Linear scan that returns the first palette with this id, or null; palettes must already be
     * loaded.
     */
    public ColorScheme findPaletteById(int id) {
        for (int i = 0; i < palettes.size(); i++) {
            if (palettes.get(i).getId() == id) {
                return palettes.get(i);
            }
        }
        return null;
    }

    /**
     * Builds default settings for widgetId and stores them in selected; it reads palettes, so
     * reloadLists must have run first.
     */
    public WidgetSettings getWidget(int widgetId) {
        return loadWidget(widgetId, true);
    }

    /**
     * Returns false when the widget already has a stored row, which is then left in selected.
     * Returns true after putting fresh defaults for widgetId into selected. Nothing is written to
     * the database here; saveWidget does that.
     */
    public boolean initWidgetIfMissing(int widgetId) {
        reloadLists();
        boolean initialized = false;
        boolean isInitialized = selectWidget(widgetId);
        if(isInitialized) {
            return initialized;
        }

        // no stored settings for this widgetId yet
        getWidget(widgetId);
        initialized = true;

        return initialized;
    }

    public boolean selectWidget(int widgetId) {
        Cursor c = db.queryWidgetDetails(widgetId);
        // With no row for this id, selected keeps its previous value.
        if (c.getCount() == 0) {
            c.close();
            return false;
        }

        selected = new WidgetSettings();
        // Only the first matching row is read.
        c.moveToFirst();

        fillWidget(selected, c);

        c.close();
        return true;
    }

    public WidgetSettings getSelected() {
        return selected;
    }

    /**
     * Rebuilds all three lists in turn and closes each cursor before the next query. A query with
     * no rows leaves its list empty rather than null.
     */
    public void reloadLists() {
        Cursor c = db.getDateFormats();
        themes = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                ClockStyle s = new ClockStyle(c.getInt(0), c.getString(1));
                themes.add(s);
            } while (c.moveToNext());
        }
        c.close();

        c = db.getRefreshRates();
        pairs = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                ColorSettings seconds = new ColorSettings(c.getInt(0), c.getInt(1));
                pairs.add(seconds);
            } while (c.moveToNext());
        }
        c.close();

        c = db.getColors();
        palettes = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                // Palette rows carry an id, a name and three int columns; getPaletteByName matches
                // on the name.
                ColorScheme scheme = new ColorScheme(context, c.getInt(0), c.getString(1),
                        c.getInt(2), c.getInt(3), c.getInt(4));
                palettes.add(scheme);
            } while (c.moveToNext());
        }
        c.close();
    }

    public boolean resetTapActions() {
        return db.resetTapActions();
    }

    public ArrayList<ClockStyle> getThemes() {
        return themes;
    }

    public ArrayList<WidgetSettings> getAllWidgets() {
        // A null id asks queryWidgetDetails for all rows; each row becomes its own WidgetSettings
        // via fillWidget.
        Cursor c = db.queryWidgetDetails(null);
        ArrayList<WidgetSettings> list = new ArrayList<>();

        // Both an empty result and a failed moveToFirst return the empty list, never null.
        if (c.getCount() == 0) {
            c.close();
            return list;
        }

        if (!c.moveToFirst()) {
            c.close();
            return list;
        }

        do {
            WidgetSettings s = new WidgetSettings();
            fillWidget(s, c);
            list.add(s);
        } while (c.moveToNext());

        c.close();
        return list;
    }

    public ArrayList<ColorScheme> getPalettes() {
        return palettes;
    }

    public void saveDefaultWidget(WidgetSettings settings) {
        db.saveDefaultWidget(settings);
    }

    /**
     * Reloads the lists, then builds defaults with id -1 into selected and returns that same
     * object.
     */
    public WidgetSettings getDefaultWidget() {
        reloadLists();
        getWidget(-1);
        return selected;
    }

    /**
     * Builds the same defaults with id -1 as getDefaultWidget, but leaves selected alone.
     */
    public WidgetSettings getNewWidget() {
        reloadLists();
        return loadWidget(-1, false);
    }

    /**
     * Maps one widget-details row by fixed column index, 1 through 61; column 0 is not read. The
     * indices must match the column order of WidgetDatabase's query. Composite values are built
     * from adjacent columns: palette 38 to 42, custom colors 43 to 45, colorize colors 46 to 48,
     * color settings 60 and 61.
     */
    public final void fillWidget(WidgetSettings settings, Cursor c) {
        settings.setAppWidgetId(c.getInt(1));
        settings.setGridSize(c.getString(2));
        settings.setTapAction(c.getInt(3));
        settings.setSaveDefault(c.getString(4));
        settings.setDialAlpha(c.getInt(5));
        settings.setShowLabel(c.getString(6));
        settings.setLocation(c.getString(7));
        settings.setLabelText(c.getString(8));
        settings.setLabelInside(c.getString(9));
        settings.setLabelPosX(c.getInt(10));
        settings.setLabelPosY(c.getInt(11));
        settings.setLabelColor(c.getInt(12));
        settings.setLabelFont(c.getString(13));
        settings.setLabelFontSizeAdj(c.getInt(14));
        settings.setLabelAlpha(c.getInt(15));
        settings.setLabelCaps(c.getString(16));
        settings.setShowSecondHand(c.getString(17));
        settings.setShowDate(c.getString(18));
        settings.setClockStyle(new ClockStyle(c.getInt(19), c.getString(20)));
        settings.setDateInside(c.getString(21));
        settings.setDatePosX(c.getInt(22));
        settings.setDatePosY(c.getInt(23));
        settings.setDateLangId(c.getString(24));
        settings.setDateLang(c.getString(25));
        settings.setDateColor(c.getInt(26));
        settings.setCustomFont(c.getString(27));
        settings.setDateFontSizeAdj(c.getInt(28));
        settings.setDateAlpha(c.getInt(29));
        settings.setDateCaps(c.getString(30));
        settings.setShowBackplate(c.getString(31));
        settings.setOpacity(c.getInt(32));
        settings.setBackplateColor(c.getInt(33));
        settings.setAutoColor(c.getString(34));
        settings.setDefaultColor(c.getString(35));
        settings.setCustomColor(c.getString(36));
        settings.setCustomColorize(c.getString(37));
        // The palette's id, name and three ints follow the same layout that reloadLists reads from
        // the colors query.
        settings.setPaletteColors(new ColorScheme(context, c.getInt(38), c.getString(39), c.getInt(40), c.getInt(41),
                c.getInt(42)));
        settings.setCustomColors(new ColorScheme(c.getInt(43), c.getInt(44), c.getInt(45)));
        settings.setColorizeColors(new ColorScheme(c.getInt(46), c.getInt(47), c.getInt(48)));
        settings.setPageIndex(c.getInt(49));
        settings.setShowDigital(c.getString(50));
        settings.setDigitalTime24(c.getString(51));
        settings.setDigitalFont(c.getString(52));
        settings.setDigitalFontSizeAdj(c.getInt(53));
        settings.setDigitalColor(c.getInt(54));
        settings.setDigitalAlpha(c.getInt(55));
        settings.setDigitalPosX(c.getInt(56));
        settings.setDigitalPosY(c.getInt(57));
        settings.setPadding(c.getInt(58));
        settings.setShowAlarms(c.getString(59));
        settings.setColorSettings(new ColorSettings(c.getInt(60), c.getInt(61)));
    }

    /**
     * Starts from the defaults row, not the widget's own row, so saved values for widgetId are not
     * read here. With no defaults row, the returned settings are empty, with not even the id set,
     * and selected is not updated.
     */
    public WidgetSettings loadWidget(int widgetId, boolean setSelected) {
        WidgetSettings settings = new WidgetSettings();
        Cursor c = db.getWidgetDefaults();

        if (c.getCount() == 0) {
            c.close();
            return settings;
        }

        c.moveToFirst();
        settings.setAppWidgetId(widgetId);
        settings.setTapAction(c.getInt(0));
        settings.setSaveDefault(c.getString(1));
        settings.setDialAlpha(c.getInt(2));
        settings.setShowLabel(c.getString(3));
        settings.setLocation(c.getString(4));
        settings.setLabelText(c.getString(5));
        settings.setLabelInside(c.getString(6));
        settings.setLabelPosX(c.getInt(7));
        settings.setLabelPosY(c.getInt(8));
        settings.setLabelColor(c.getInt(9));
        settings.setLabelFont(c.getString(10));
        settings.setLabelFontSizeAdj(c.getInt(11));
        settings.setLabelAlpha(c.getInt(12));
        settings.setLabelCaps(c.getString(13));
        settings.setShowSecondHand(c.getString(14));
        settings.setShowDate(c.getString(15));
        settings.setClockStyle(new ClockStyle(c.getInt(16), c.getString(17)));
        settings.setDateInside(c.getString(18));
        settings.setDatePosX(c.getInt(19));
        settings.setDatePosY(c.getInt(20));

        // A stored date language id of "none", in any case, updates the database's default
        // language and uses LocaleUtils' values for this object instead.
        String alarm = c.getString(21);
        String language = c.getString(22);
        if (alarm.equalsIgnoreCase("none")) {
            db.updateDefaultLanguage();
            // the given selectWidget(widgetId) read the widget's row, not these defaults: a new widget kept "none" as its date language
            alarm = LocaleUtils.getDateLangId();
            language = LocaleUtils.getDateLang();
        }

        settings.setDateLangId(alarm);
        settings.setDateLang(language);
        settings.setDateColor(c.getInt(23));
        settings.setCustomFont(c.getString(24));
        settings.setDateFontSizeAdj(c.getInt(25));
        settings.setDateAlpha(c.getInt(26));
        settings.setDateCaps(c.getString(27));
        settings.setShowBackplate(c.getString(28));
        settings.setOpacity(c.getInt(29));
        settings.setBackplateColor(c.getInt(30));
        settings.setAutoColor(c.getString(31));
        settings.setDefaultColor(c.getString(32));
        settings.setCustomColor(c.getString(33));
        settings.setCustomColorize(c.getString(34));
        settings.setPaletteColors(new ColorScheme(context, c.getInt(35), c.getString(36), c.getInt(37), c.getInt(38),
                c.getInt(39)));
        settings.setPageIndex(c.getInt(40));
        settings.setShowDigital(c.getString(41));
        settings.setDigitalTime24(c.getString(42));
        settings.setDigitalFont(c.getString(43));
        settings.setDigitalFontSizeAdj(c.getInt(44));
        settings.setDigitalColor(c.getInt(45));
        settings.setDigitalAlpha(c.getInt(46));
        settings.setDigitalPosX(c.getInt(47));
        settings.setDigitalPosY(c.getInt(48));
        settings.setPadding(c.getInt(49));
        settings.setShowAlarms(c.getString(50));
        settings.setColorSettings(new ColorSettings(c.getInt(51), c.getInt(52)));

        // Grid size is not in the defaults row. Custom and colorize colors come from the cached
        // palettes named "custom_color" and "custom_colorize_color" rather than from columns.
        settings.setLocked(true);
        settings.setCustomColors(new ColorScheme(getPaletteByName("custom_color")));
        settings.setColorizeColors(new ColorScheme(getPaletteByName("custom_colorize_color")));

        if(setSelected) {
            selected = settings;
        }

        // The cursor is closed only after every field is read; the early return above closes it on
        // its own path.
        c.close();
        return settings;
    }

    /**
     * Exact, case-sensitive name match; returns null when no palette has the name.
     */
    public ColorScheme getPaletteByName(String name) {
        for (int i = 0; i < palettes.size(); i++) {
            if (palettes.get(i).getName().equals(name)) {
                return palettes.get(i);
            }
        }
        return null;
    }

    /* Commit changes to Widget */
    public boolean saveWidget(WidgetSettings widgetSettings) {
        // Returns whatever WidgetDatabase reports for the write; the cached selected is not
        // updated.
        return db.saveWidget(widgetSettings);
    }

    public void deleteById(int widgetId) {
        // Only the database row is removed; selected may still hold that widget's settings.
        db.deleteWidget(widgetId);
    }
}
