/*
 * Robolectric tests of WidgetRepository against its SQLite database: per-widget rows, saving and
 * reading settings, deleting, defaults for new widgets, the date-language fallback and upgrading a
 * version-1 database. Each test nulls the static singleton and gets a repository on the fresh
 * application. loadOrCreate writes the grid size only when it creates the rows, and count reads
 * row counts straight from a table by APP_WD_ID.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetRepositoryTest {
    private Context context;
    private WidgetRepository repository;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Drops any instance left from an earlier test, so getInstance builds one on this test's
        // application.
        WidgetRepository.instance = null;
        repository = WidgetRepository.getInstance(context);
    }

    /* What WidgetHelper.loadOrCreateWidgetByKey does for a widget id seen for the first time. */
    private WidgetSettings loadOrCreate(int widgetId, String sizeKey) {
        // Returns true only when it inserted the rows, as the test later asserts. getSelected is
        // expected to give this widget whether or not it was just created.
        boolean created = repository.initWidgetIfMissing(widgetId);
        WidgetSettings widget = repository.getSelected();
        if (created) {
            widget.setGridSize(sizeKey);
            repository.saveWidget(widget);
        }
        return widget;
    }

    private int count(String table, int widgetId) {
        // The table name is joined into the SQL because a bound parameter cannot name a table;
        // only the id is bound.
        Cursor c = repository.db.getReadableDatabase()
                .rawQuery("select count(*) from " + table + " where APP_WD_ID = ?", new String[]{String.valueOf(widgetId)});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void widgetSettingsLiveInTheDatabasePerWidgetId() {
        WidgetSettings created = loadOrCreate(7, "2x2");
        assertEquals(7, created.getAppWidgetId());
        // Creating widget 7 adds exactly one row for it in each of the three tables.
        for (String table : new String[]{"WIDGET", "CUSTOM_COLORS", "CUSTOM_COLORIZE_COLORS"}) {
            assertEquals(table, 1, count(table, 7));
        }
        assertFalse(repository.initWidgetIfMissing(7));

        // Edits a copy and saves it. The later read shows that saveWidget persists the changes,
        // including the hue set on the nested custom colours.
        WidgetSettings edited = new WidgetSettings(repository.getSelected());
        edited.setLabelText("Kitchen");
        edited.setTapAction(3);
        edited.getCustomColors().hue = 42;
        repository.saveWidget(edited);

        WidgetSettings read = loadOrCreate(7, "2x2");
        assertEquals("2x2", read.getGridSize());
        assertEquals("Kitchen", read.getLabelText());
        assertEquals(3, read.getTapAction());
        assertEquals(42, read.getCustomColors().getHue());
        assertEquals(created.getLabelAlpha(), read.getLabelAlpha());
        assertEquals(created.getDateAlpha(), read.getDateAlpha());
        assertEquals(created.getLabelCaps(), read.getLabelCaps());
        assertEquals(created.getDateCaps(), read.getDateCaps());

        // resetTapActions reports true and puts the stored tap action back to 0.
        assertTrue(repository.resetTapActions());
        assertEquals(0, loadOrCreate(7, "2x2").getTapAction());

        assertEquals(1, repository.getAllWidgets().size());
        // Deleting widget 7 also removes its CUSTOM_COLORS row.
        repository.deleteById(7);
        assertEquals(0, repository.getAllWidgets().size());
        assertEquals(0, count("CUSTOM_COLORS", 7));

        repository.reloadLists();
        assertEquals("System", repository.getThemes().get(0).getPattern());
        assertFalse(repository.pairs.isEmpty());
        assertEquals("sunrise_color", repository.getPalettes().get(0).getName());
        assertNotNull(repository.getPaletteByName("custom_colorize_color"));
    }

    @Test
    public void savedDefaultsGoToTheNextNewWidgetOnly() {
        WidgetSettings first = loadOrCreate(1, "4x4");
        // Defaults saved after widget 1 exists reach only widgets created later. Widget 2 gets the
        // label, opacity 200 and hue -90 but keeps its own 3x3 size, and widget 1 keeps its label.
        WidgetSettings defaults = repository.getDefaultWidget();
        defaults.setLabelText("Office");
        defaults.setOpacity(200);
        defaults.getCustomColors().hue = -90;
        repository.saveDefaultWidget(defaults);

        WidgetSettings next = loadOrCreate(2, "3x3");
        assertEquals("Office", next.getLabelText());
        assertEquals(200, next.getOpacity());
        assertEquals(-90, next.getCustomColors().getHue());
        assertEquals("3x3", next.getGridSize());
        assertEquals(first.getLabelText(), loadOrCreate(1, "4x4").getLabelText());
    }

    @Test
    public void defaultsWithoutADateLanguageTakeTheDevicesOne() {
        // With 'NONE' stored as the default date language, both a created widget and getNewWidget
        // take LocaleUtils' device values.
        repository.db.getWritableDatabase().execSQL("update WIDGET_DEFAULT set DATE_LANG_ID = 'NONE', DATE_LANG = 'NONE'");
        WidgetSettings created = loadOrCreate(5, "1x1");
        assertEquals(LocaleUtils.getDateLangId(), created.getDateLangId());
        assertEquals(LocaleUtils.getDateLang(), created.getDateLang());
        assertEquals(LocaleUtils.getDateLangId(), repository.getNewWidget().getDateLangId());
    }

    @Test
    public void firstVersionDatabaseUpgradesWithItsWidgets() {
        WidgetRepository.instance = null;
        // Creates the databases folder first, because SQLite cannot create a file in a folder that
        // does not exist.
        context.getDatabasePath("widgetDB.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("widgetDB.db"), null);
        WidgetDatabaseHelper.createFirstVersion(old);
        // One row in the version-1 schema with FORMAT_ID 2. setVersion(1) makes opening through
        // the repository's helper run the upgrade, up to version 21 as asserted.
        old.execSQL("insert into WIDGET (APP_WD_ID, TYPE, LABEL, FORMAT_ID) values (9, '3x3', 'Old', 2)");
        old.setVersion(1);
        old.close();

        repository = WidgetRepository.getInstance(context);
        // After the upgrade the row keeps its label and reads back with clock pattern "EEEE, MMMM
        // d", custom hue 0 and colorize hue 255, and the fourth palette is night_color.
        WidgetSettings upgraded = loadOrCreate(9, "3x3");
        assertEquals("Old", upgraded.getLabelText());
        assertEquals("EEEE, MMMM d", upgraded.getClockStyle().getPattern());
        assertEquals(0, upgraded.getCustomColors().getHue());
        assertEquals(255, upgraded.getColorizeColors().getHue());
        assertEquals("night_color", repository.getPalettes().get(3).getName());
        assertEquals(21, repository.db.getReadableDatabase().getVersion());
    }
}
