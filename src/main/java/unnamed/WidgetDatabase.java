/*
 * Stores per-widget and default display settings in a local SQLite database and migrates its
 * schema one step at a time. onUpgrade replays the migration helpers from the stored version
 * forward. Those helpers add columns to both WIDGET and WIDGET_DEFAULT, seed COLORS and
 * DATE_FORMAT rows, and create the per-widget custom color tables. saveWidget uses widgetExists to
 * choose between insertWidget and updateWidget, and each of those writes one WIDGET row plus a
 * CUSTOM_COLORS row and a CUSTOM_COLORIZE_COLORS row, all keyed by APP_WD_ID. queryWidgetDetails
 * and getWidgetDefaults join those rows back with COLORS, DATE_FORMAT and REFRESH, and every
 * method that returns a Cursor leaves the caller to close it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Public methods get their own handle from getReadableDatabase. insertWidget, updateWidget and the
 * migration helpers instead take the handle as a parameter, so saveWidget and onUpgrade can pass
 * the one they already hold.
 */
public class WidgetDatabase extends WidgetDatabaseHelper {
    public WidgetDatabase(Context context) {
        // Passes the file name widgetDB.db, a null cursor factory and schema version 21. The
        // highest case in onUpgrade is 20, one below this number, so a new migration needs both a
        // new case there and a higher version here.
        super(context, "widgetDB.db", null, 21);
    }

    /**
     * No case ends in break, so control falls through. Execution starts at the case equal to
     * oldVersion and runs every later migration in ascending order. For example, oldVersion 18
     * runs addDigitalClockColumns, then addLabelPositionColumns, then addDatePositionColumns. An
     * oldVersion below 1 or above 20 matches no case and changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The order is load-bearing, so steps must never be reordered or skipped. Case 15 inserts
        // into the tables case 14 creates, and case 18 reads the DATE_COLOR column that case 1
        // adds.
        switch (oldVersion) {
            case 1:
                // Step 1 runs first for the oldest databases. Every later step assumes the
                // BKP_COLOR, LABEL_COLOR and DATE_COLOR columns it adds are present.
                addColorColumns(db);

            case 2:
                addSaveDefaultColumn(db);

            case 3:
                addSecondHandColumn(db);

            case 4:
                addTapActionColumn(db);

            case 5:
                // Renames only existing COLORS rows. It runs before case 13 seeds the custom color
                // rows, so those new rows are never affected by it.
                renameColorNames(db);

            case 6:
                addFontColumnsAndUpdateDateFormats(db);

            case 7:
                addCapsColumns(db);

            case 8:
                insertNumericDateFormats(db);

            case 9:
                addAlphaColumns(db);

            case 10:
                addLanguageColumns(db);

            case 11:
                insertDateFormatsWithDay(db);

            case 12:
                addFontSizeAdjColumns(db);

            case 13:
                addDefaultColorColumns(db);

            case 14:
                // CREATE TABLE here has no IF NOT EXISTS, so reaching this case twice on the same
                // database would fail. The single fall-through pass reaches it at most once.
                createCustomColorTables(db);

            case 15:
                // Backfills color rows for widgets saved before case 14. Without them, those
                // widgets would vanish from queryWidgetDetails, which inner-joins both tables.
                insertCustomColorsForWidgets(db);

            case 16:
                insertDateFormats(db);

            case 17:
                addChosenDialColumn(db);

            case 18:
                // Needs the DATE_COLOR column from case 1 and at least one WIDGET_DEFAULT row,
                // because it copies that row's date color into the new digital color.
                addDigitalClockColumns(db);

            case 19:
                addLabelPositionColumns(db);

            case 20:
                addDatePositionColumns(db);
        }
    }

    /**
     * The result reports whether the widget was new (true) or already present (false), not whether
     * the write succeeded. A SQLiteConstraintException on either path is printed and swallowed,
     * and any other exception reaches the caller.
     */
    public boolean saveWidget(WidgetSettings widgetSettings) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Check whether it's existing widget or new one
        if (!widgetExists(widgetSettings.getAppWidgetId())) {
            // Make sure gridSize is set correctly
            if (widgetSettings.getGridSize() == null)
                widgetSettings.setGridSize("4x4");
            // Insert new widget
            try {
                // insertWidget runs three inserts in sequence with no transaction. If the WIDGET
                // insert hits a constraint, the two color inserts after it never run. If a color
                // insert fails instead, the WIDGET row already written stays in place.
                insertWidget(db, widgetSettings);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
            // Returned even when the insert above threw and was caught, so a caller cannot use
            // this value to confirm the row was stored.
            return true;
        } else {
            // The existing-widget path keeps its TYPE and APP_WD_ID, so the 4x4 grid default above
            // applies only to brand-new rows.
            try {
                // Update existing settings
                updateWidget(db, widgetSettings);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
            // False here means only "was already present"; a swallowed constraint failure in
            // updateWidget also ends here.
            return false;
        }
    }

    /**
     * Removes only the WIDGET row, and an id with no row is simply a no-op. The custom color
     * tables declare ON DELETE CASCADE on APP_WD_ID, but SQLite applies the cascade only when
     * foreign key enforcement is enabled on the connection.
     */
    public void deleteWidget(int appWidgetId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Delete widget from db
        String[] args = {String.valueOf(appWidgetId)};
        db.execSQL("delete from WIDGET where APP_WD_ID = ?", args);
    }

    /**
     * Returns every COLORS row, including the custom_color and custom_colorize_color rows seeded
     * by addDefaultColorColumns. The caller owns the cursor and must close it.
     */
    public Cursor getColors() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from COLORS", null);
    }

    /**
     * Sets TAP_ACTION to 0 on every WIDGET row and leaves WIDGET_DEFAULT alone. Any exception, not
     * just a constraint failure, becomes false.
     */
    public boolean resetTapActions() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Reset all tap actions
        String[] args = {String.valueOf(0)};
        try {
            db.execSQL("update WIDGET set TAP_ACTION = ?", args);
            // True only means the statement ran; on an empty WIDGET table it changes nothing and
            // still returns true.
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The comma joins with WHERE equalities behave as inner joins. A widget appears only if it has
     * matching DATE_FORMAT, REFRESH and COLORS rows and a row in both custom color tables. Passing
     * null drops the APP_WD_ID filter and returns every widget that satisfies all the joins.
     */
    public Cursor queryWidgetDetails(Integer appWidgetId) {
        // The caller must close the returned cursor, which stays bound to this handle.
        SQLiteDatabase db = this.getReadableDatabase();

        // Select data on relevant widget
        String query = "SELECT W._id," +
                "w.APP_WD_ID," +
                "w.type," +
                "w.TAP_ACTION," +
                "w.SAVE_DEFAULT," +
                "w.BG_ALPHA," +
                "w.CLOCK," +
                "w.location," +
                "w.LABEL," +
                "w.LABEL_INSIDE_ENABLED," +
                "w.LABEL_POS_X," +
                "w.LABEL_POS_Y," +
                "w.LABEL_COLOR," +
                "w.LABEL_FONT," +
                "w.LABEL_FONT_SIZE_ADJ," +
                "w.LABEL_ALPHA," +
                "w.LABEL_CAPS," +
                "w.SECOND_HAND," +
                "w.DATE," +
                "d._id," +
                "d.FORMAT," +
                "w.DATE_INSIDE_ENABLED," +
                "w.DATE_POS_X," +
                "w.DATE_POS_Y," +
                "w.DATE_LANG_ID," +
                "w.DATE_LANG," +
                "w.DATE_COLOR," +
                "w.DATE_FONT," +
                "w.DATE_FONT_SIZE_ADJ," +
                "w.DATE_ALPHA," +
                "w.DATE_CAPS," +
                "w.BG," +
                "w.ALPHA," +
                "w.BKP_COLOR," +
                "w.AUTO_COLOR," +
                "w.DEFAULT_COLOR," +
                "w.CUSTOM_COLOR," +
                "w.CUSTOM_COLORIZE_COLOR," +
                "c._id," +
                "c.COLOR_NAME," +
                "c.hue," +
                "c.sat," +
                "c.val," +
                "cc.hue," +
                "cc.sat," +
                "cc.val," +
                "ccc.hue," +
                "ccc.sat," +
                "ccc.val," +
                "w.CHOSEN_DIAL," +
                "w.DIGITAL_ENABLED," +
                "w.DIGITAL_TIME_24," +
                "w.DIGITAL_FONT," +
                "w.DIGITAL_FONT_SIZE_ADJ," +
                "w.DIGITAL_COLOR," +
                "w.DIGITAL_ALPHA," +
                "w.DIGITAL_POS_X," +
                "w.DIGITAL_POS_Y," +
                "w.PADDING," +
                "w.WEATHER," +
                "r._id," +
                "r.REFRESH_RATE " +
                "FROM colors c, " +
                "custom_colors cc, " +
                "custom_colorize_colors ccc, " +
                "WIDGET W, " +
                "DATE_FORMAT D, " +
                "REFRESH R " +
                "WHERE W.FORMAT_ID = D._ID " +
                "AND W.REFRESH_RATE_ID = R._ID " +
                "and c._id = w.COLOR_ID" +
                (appWidgetId != null ? " AND W.APP_WD_ID = " + appWidgetId : "") +
                " AND W.APP_WD_ID = cc.APP_WD_ID AND W.APP_WD_ID = ccc.APP_WD_ID";
        // Several result columns share a name: _id comes from W, d, c and r, and hue, sat and val
        // each come from c, cc and ccc. Readers must fetch these by index, and any edit to the
        // select list shifts every later index. The id is an Integer appended as digits, so the
        // empty selection-args array is enough.
        return db.rawQuery(query, new String[]{});
    }

    /**
     * Overwrites DATE_LANG_ID and DATE_LANG on every WIDGET_DEFAULT row with whatever LocaleUtils
     * returns at call time. Existing WIDGET rows keep their own language values.
     */
    public void updateDefaultLanguage() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Update language settings on all default settings
        String[] args = {LocaleUtils.getDateLangId(), LocaleUtils.getDateLang()};
        String query = "update WIDGET_DEFAULT set " +
                "DATE_LANG_ID" +
                " = ?, " + "DATE_LANG" + " = ?";
        db.execSQL(query, args);
    }

    /**
     * Returns _ID and FORMAT for every DATE_FORMAT row with no ORDER BY, so SQLite promises no
     * particular order. These _ID values are what FORMAT_ID in WIDGET and WIDGET_DEFAULT refers
     * to.
     */
    public Cursor getDateFormats() {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = new String[]{"_ID", "FORMAT"};
        return db.query("DATE_FORMAT", columns, null, null, null, null, null);
    }

    /**
     * Selects the same settings as queryWidgetDetails but from WIDGET_DEFAULT. It lacks the
     * leading _id, APP_WD_ID and type and the cc and ccc triples, so indices differ between the
     * two cursors: TAP_ACTION is index 0 here but index 3 there. Default custom colors are not per
     * row; they live in the COLORS rows that saveDefaultWidget updates by name.
     */
    public Cursor getWidgetDefaults() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Select data on the widget defaults
        String query = "select w.TAP_ACTION," +
                "w.SAVE_DEFAULT," +
                "w.BG_ALPHA," +
                "w.CLOCK," +
                "w.location," +
                "w.LABEL," +
                "w.LABEL_INSIDE_ENABLED," +
                "w.LABEL_POS_X," +
                "w.LABEL_POS_Y," +
                "w.LABEL_COLOR," +
                "w.LABEL_FONT," +
                "w.LABEL_FONT_SIZE_ADJ," +
                "w.LABEL_ALPHA," +
                "w.LABEL_CAPS," +
                "w.SECOND_HAND," +
                "w.DATE," +
                "d._id," +
                "d.FORMAT," +
                "w.DATE_INSIDE_ENABLED," +
                "w.DATE_POS_X," +
                "w.DATE_POS_Y," +
                "w.DATE_LANG_ID," +
                "w.DATE_LANG," +
                "w.DATE_COLOR," +
                "w.DATE_FONT," +
                "w.DATE_FONT_SIZE_ADJ," +
                "w.DATE_ALPHA," +
                "w.DATE_CAPS," +
                "w.BG," +
                "w.ALPHA," +
                "w.BKP_COLOR," +
                "w.AUTO_COLOR," +
                "w.DEFAULT_COLOR," +
                "w.CUSTOM_COLOR," +
                "w.CUSTOM_COLORIZE_COLOR," +
                "c._id," +
                "c.COLOR_NAME," +
                "c.hue," +
                "c.sat," +
                "c.val," +
                "w.CHOSEN_DIAL," +
                "w.DIGITAL_ENABLED," +
                "w.DIGITAL_TIME_24," +
                "w.DIGITAL_FONT," +
                "w.DIGITAL_FONT_SIZE_ADJ," +
                "w.DIGITAL_COLOR," +
                "w.DIGITAL_ALPHA," +
                "w.DIGITAL_POS_X," +
                "w.DIGITAL_POS_Y," +
                "w.PADDING," +
                "w.WEATHER," +
                "r._id," +
                "r.REFRESH_RATE " +
                "FROM colors c," +
                "WIDGET_DEFAULT W," +
                "DATE_FORMAT D," +
                "REFRESH R " +
                "WHERE W.FORMAT_ID = D._ID " +
                "AND W.REFRESH_RATE_ID = R._ID " +
                "and c._id = w.COLOR_ID";
        // No filter limits WIDGET_DEFAULT, so every defaults row that satisfies the three joins is
        // returned. A row whose FORMAT_ID, REFRESH_RATE_ID or COLOR_ID has no match is left out.
        return db.rawQuery(query, null);
    }

    /**
     * Returns every REFRESH row. REFRESH_RATE_ID in both widget tables points at their _ID, and
     * the caller closes the cursor.
     */
    public Cursor getRefreshRates() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from REFRESH", null);
    }

    /**
     * Runs three separate statements with no enclosing transaction, so a failure in the second or
     * third leaves the earlier updates applied. The first update has no WHERE clause and therefore
     * rewrites every WIDGET_DEFAULT row.
     */
    public void saveDefaultWidget(WidgetSettings defaultSettings) {
        // Save default widget settings
        SQLiteDatabase db = this.getReadableDatabase();
        String[] args;
        // Values bind to the 45 placeholders strictly by position. That lands several getters in
        // columns named differently: getShowLabel fills CLOCK, getClockStyle id fills FORMAT_ID,
        // getCustomFont fills DATE_FONT, getShowBackplate fills BG, getPaletteColors id fills
        // COLOR_ID, getPageIndex fills CHOSEN_DIAL, getShowAlarms fills WEATHER, and
        // getColorSettings id fills REFRESH_RATE_ID. TAP_ACTION and SAVE_DEFAULT are not written
        // and keep their stored values.
        args = new String[]{
                String.valueOf(defaultSettings.getDialAlpha()),
                defaultSettings.getShowLabel(),
                defaultSettings.getLocation(),
                defaultSettings.getLabelText(),
                defaultSettings.getLabelInside(),
                String.valueOf(defaultSettings.getLabelPosX()),
                String.valueOf(defaultSettings.getLabelPosY()),
                String.valueOf(defaultSettings.getLabelColor()),
                defaultSettings.getLabelFont(),
                String.valueOf(defaultSettings.getLabelFontSizeAdj()),
                String.valueOf(defaultSettings.getLabelAlpha()),
                defaultSettings.getLabelCaps(),
                defaultSettings.getShowSecondHand(),
                defaultSettings.getShowDate(),
                String.valueOf(defaultSettings.getClockStyle().getId()),
                defaultSettings.getDateInside(),
                String.valueOf(defaultSettings.getDatePosX()),
                String.valueOf(defaultSettings.getDatePosY()),
                defaultSettings.getDateLangId(),
                defaultSettings.getDateLang(),
                String.valueOf(defaultSettings.getDateColor()),
                defaultSettings.getCustomFont(),
                String.valueOf(defaultSettings.getDateFontSizeAdj()),
                String.valueOf(defaultSettings.getDateAlpha()),
                defaultSettings.getDateCaps(),
                defaultSettings.getShowBackplate(),
                String.valueOf(defaultSettings.getOpacity()),
                String.valueOf(defaultSettings.getBackplateColor()),
                defaultSettings.getAutoColor(),
                defaultSettings.getDefaultColor(),
                defaultSettings.getCustomColor(),
                defaultSettings.getCustomColorize(),
                String.valueOf(defaultSettings.getPaletteColors().getId()),
                String.valueOf(defaultSettings.getPageIndex()),
                defaultSettings.getShowDigital(),
                defaultSettings.getDigitalTime24(),
                defaultSettings.getDigitalFont(),
                String.valueOf(defaultSettings.getDigitalFontSizeAdj()),
                String.valueOf(defaultSettings.getDigitalColor()),
                String.valueOf(defaultSettings.getDigitalAlpha()),
                String.valueOf(defaultSettings.getDigitalPosX()),
                String.valueOf(defaultSettings.getDigitalPosY()),
                String.valueOf(defaultSettings.getPadding()),
                defaultSettings.getShowAlarms(),
                String.valueOf(defaultSettings.getColorSettings().getId())
        };
        // Update widget default settings
        String query = "update WIDGET_DEFAULT set " +
                "BG_ALPHA                   = ?," +
                "CLOCK                      = ?," +
                "LOCATION                   = ?," +
                "LABEL                      = ?," +
                "LABEL_INSIDE_ENABLED       = ?," +
                "LABEL_POS_X                = ?," +
                "LABEL_POS_Y                = ?," +
                "LABEL_COLOR                = ?," +
                "LABEL_FONT                 = ?," +
                "LABEL_FONT_SIZE_ADJ        = ?," +
                "LABEL_ALPHA                = ?," +
                "LABEL_CAPS                 = ?," +
                "SECOND_HAND                = ?," +
                "DATE                       = ?," +
                "FORMAT_ID                  = ?," +
                "DATE_INSIDE_ENABLED        = ?," +
                "DATE_POS_X                 = ?," +
                "DATE_POS_Y                 = ?," +
                "DATE_LANG_ID               = ?," +
                "DATE_LANG                  = ?," +
                "DATE_COLOR                 = ?," +
                "DATE_FONT                  = ?," +
                "DATE_FONT_SIZE_ADJ         = ?," +
                "DATE_ALPHA                 = ?," +
                "DATE_CAPS                  = ?," +
                "BG                         = ?," +
                "ALPHA                      = ?," +
                "BKP_COLOR                  = ?," +
                "AUTO_COLOR                 = ?," +
                "DEFAULT_COLOR              = ?," +
                "CUSTOM_COLOR               = ?," +
                "CUSTOM_COLORIZE_COLOR      = ?," +
                "COLOR_ID                   = ?," +
                "CHOSEN_DIAL                = ?," +
                "DIGITAL_ENABLED            = ?," +
                "DIGITAL_TIME_24            = ?," +
                "DIGITAL_FONT               = ?," +
                "DIGITAL_FONT_SIZE_ADJ      = ?," +
                "DIGITAL_COLOR              = ?," +
                "DIGITAL_ALPHA              = ?," +
                "DIGITAL_POS_X              = ?," +
                "DIGITAL_POS_Y              = ?," +
                "PADDING                    = ?," +
                "WEATHER                    = ?," +
                "REFRESH_RATE_ID            = ?";
        // Run query
        db.execSQL(query, args);

        // The default custom color is kept in the shared COLORS row named custom_color rather than
        // in a per-widget table. If that row is missing, the update matches nothing and no error
        // is raised.
        args = new String[]{
                String.valueOf(defaultSettings.getCustomColors().getHue()),
                String.valueOf(defaultSettings.getCustomColors().getSaturation()),
                String.valueOf(defaultSettings.getCustomColors().getValue()),
                "custom_color"
        };
        // Update custom color values
        query = "update COLORS set " +
                "HUE = ?, " +
                "SAT = ?, " +
                "VAL = ? " +
                " where COLOR_NAME like ?";
        // Run query
        db.execSQL(query, args);


        // Same pattern for the colorize color, stored in the COLORS row named
        // custom_colorize_color, which also lives outside the per-widget tables.
        args = new String[]{
                String.valueOf(defaultSettings.getColorizeColors().getHue()),
                String.valueOf(defaultSettings.getColorizeColors().getSaturation()),
                String.valueOf(defaultSettings.getColorizeColors().getValue()),
                "custom_colorize_color"
        };
        // Update custom colorize values
        query = "update COLORS set " +
                "HUE = ?, " +
                "SAT = ?, " +
                "VAL = ? " +
                " where COLOR_NAME like ?";
        // Run query
        db.execSQL(query, args);
    }

    /**
     * Writes three rows for one widget id: the WIDGET row, then one CUSTOM_COLORS row and one
     * CUSTOM_COLORIZE_COLORS row. Both color tables declare APP_WD_ID UNIQUE, so an id that
     * already has color rows raises SQLiteConstraintException. saveWidget catches that exception.
     */
    public final void insertWidget(SQLiteDatabase db, WidgetSettings widgetSettings) {

        String query = "insert into WIDGET " +
                "(" +
                "APP_WD_ID," +
                "TYPE," +
                "SAVE_DEFAULT," +
                "BG_ALPHA," +
                "CLOCK," +
                "LOCATION," +
                "LABEL," +
                "LABEL_INSIDE_ENABLED," +
                "LABEL_POS_X," +
                "LABEL_POS_Y," +
                "LABEL_COLOR," +
                "LABEL_FONT," +
                "LABEL_FONT_SIZE_ADJ," +
                "LABEL_ALPHA," +
                "LABEL_CAPS," +
                "SECOND_HAND," +
                "DATE," +
                "FORMAT_ID," +
                "DATE_INSIDE_ENABLED," +
                "DATE_POS_X," +
                "DATE_POS_Y," +
                "DATE_LANG_ID," +
                "DATE_LANG," +
                "DATE_COLOR," +
                "DATE_FONT," +
                "DATE_FONT_SIZE_ADJ," +
                "DATE_ALPHA," +
                "DATE_CAPS," +
                "BG," +
                "ALPHA," +
                "BKP_COLOR," +
                "AUTO_COLOR," +
                "DEFAULT_COLOR," +
                "CUSTOM_COLOR," +
                "CUSTOM_COLORIZE_COLOR," +
                "COLOR_ID," +
                "TAP_ACTION," +
                "CHOSEN_DIAL," +
                "DIGITAL_ENABLED," +
                "DIGITAL_TIME_24," +
                "DIGITAL_FONT," +
                "DIGITAL_FONT_SIZE_ADJ," +
                "DIGITAL_COLOR," +
                "DIGITAL_ALPHA," +
                "DIGITAL_POS_X," +
                "DIGITAL_POS_Y," +
                "PADDING," +
                "WEATHER," +
                "REFRESH_RATE_ID)" +
                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The 49 values pair by position with the 49 listed columns. getGridSize fills TYPE,
        // getShowLabel fills CLOCK, getClockStyle id fills FORMAT_ID, getPaletteColors id fills
        // COLOR_ID, getPageIndex fills CHOSEN_DIAL, getShowAlarms fills WEATHER and
        // getColorSettings id fills REFRESH_RATE_ID. Unlike saveDefaultWidget, this list also
        // writes APP_WD_ID, TYPE, SAVE_DEFAULT and TAP_ACTION, so the two lists are not
        // interchangeable.
        String[] args = new String[]{
                String.valueOf(widgetSettings.getAppWidgetId()),
                widgetSettings.getGridSize(),
                widgetSettings.getSaveDefault(),
                String.valueOf(widgetSettings.getDialAlpha()),
                widgetSettings.getShowLabel(),
                widgetSettings.getLocation(),
                widgetSettings.getLabelText(),
                widgetSettings.getLabelInside(),
                String.valueOf(widgetSettings.getLabelPosX()),
                String.valueOf(widgetSettings.getLabelPosY()),
                String.valueOf(widgetSettings.getLabelColor()),
                widgetSettings.getLabelFont(),
                String.valueOf(widgetSettings.getLabelFontSizeAdj()),
                String.valueOf(widgetSettings.getLabelAlpha()),
                widgetSettings.getLabelCaps(),
                widgetSettings.getShowSecondHand(),
                widgetSettings.getShowDate(),
                String.valueOf(widgetSettings.getClockStyle().getId()),
                widgetSettings.getDateInside(),
                String.valueOf(widgetSettings.getDatePosX()),
                String.valueOf(widgetSettings.getDatePosY()),
                widgetSettings.getDateLangId(),
                widgetSettings.getDateLang(),
                String.valueOf(widgetSettings.getDateColor()),
                widgetSettings.getCustomFont(),
                String.valueOf(widgetSettings.getDateFontSizeAdj()),
                String.valueOf(widgetSettings.getDateAlpha()),
                widgetSettings.getDateCaps(),
                widgetSettings.getShowBackplate(),
                String.valueOf(widgetSettings.getOpacity()),
                String.valueOf(widgetSettings.getBackplateColor()),
                widgetSettings.getAutoColor(),
                widgetSettings.getDefaultColor(),
                widgetSettings.getCustomColor(),
                widgetSettings.getCustomColorize(),
                String.valueOf(widgetSettings.getPaletteColors().getId()),
                String.valueOf(widgetSettings.getTapAction()),
                String.valueOf(widgetSettings.getPageIndex()),
                widgetSettings.getShowDigital(),
                widgetSettings.getDigitalTime24(),
                widgetSettings.getDigitalFont(),
                String.valueOf(widgetSettings.getDigitalFontSizeAdj()),
                String.valueOf(widgetSettings.getDigitalColor()),
                String.valueOf(widgetSettings.getDigitalAlpha()),
                String.valueOf(widgetSettings.getDigitalPosX()),
                String.valueOf(widgetSettings.getDigitalPosY()),
                String.valueOf(widgetSettings.getPadding()),
                widgetSettings.getShowAlarms(),
                String.valueOf(widgetSettings.getColorSettings().getId())
        };
        // If this insert throws, the method exits before either color row is written.
        db.execSQL(query, args);

        // This row is what queryWidgetDetails joins as cc; a widget without it never appears in
        // that query's results.
        query = "insert into CUSTOM_COLORS " +
                "(" +
                "APP_WD_ID, " +
                "HUE, " +
                "SAT, " +
                "VAL)" +
                " values(?, ?, ?, ?)";
        args = new String[]{
                String.valueOf(widgetSettings.getAppWidgetId()),
                String.valueOf(widgetSettings.getCustomColors().getHue()),
                String.valueOf(widgetSettings.getCustomColors().getSaturation()),
                String.valueOf(widgetSettings.getCustomColors().getValue()),
        };
        db.execSQL(query, args);

        // Joined as ccc by queryWidgetDetails; it is just as required as the cc row for the widget
        // to be returned.
        query = "insert into CUSTOM_COLORIZE_COLORS " +
                "(" +
                "APP_WD_ID, " +
                "HUE, " +
                "SAT, " +
                "VAL)" +
                " values(?, ?, ?, ?)";
        args = new String[]{
                String.valueOf(widgetSettings.getAppWidgetId()),
                String.valueOf(widgetSettings.getColorizeColors().getHue()),
                String.valueOf(widgetSettings.getColorizeColors().getSaturation()),
                String.valueOf(widgetSettings.getColorizeColors().getValue()),
        };
        db.execSQL(query, args);
    }

    /**
     * Rewrites every settings column of the WIDGET row matching APP_WD_ID, plus that widget's two
     * color rows. TYPE and APP_WD_ID itself are left alone. An id with no rows matches nothing and
     * all three statements succeed silently, so existence must be checked first, as saveWidget
     * does.
     */
    public final void updateWidget(SQLiteDatabase db, WidgetSettings widgetSettings) {
        String query = "update WIDGET set " +
                "SAVE_DEFAULT = ?," +
                "BG_ALPHA = ?," +
                "CLOCK = ?," +
                "LOCATION = ?," +
                "LABEL = ?," +
                "LABEL_INSIDE_ENABLED = ?," +
                "LABEL_POS_X = ?," +
                "LABEL_POS_Y = ?," +
                "LABEL_COLOR = ?," +
                "LABEL_FONT = ?," +
                "LABEL_FONT_SIZE_ADJ = ?," +
                "LABEL_ALPHA = ?," +
                "LABEL_CAPS = ?," +
                "SECOND_HAND = ?," +
                "DATE = ?," +
                "FORMAT_ID = ?," +
                "DATE_INSIDE_ENABLED = ?," +
                "DATE_POS_X = ?," +
                "DATE_POS_Y = ?," +
                "DATE_LANG_ID = ?," +
                "DATE_LANG = ?," +
                "DATE_COLOR = ?," +
                "DATE_FONT = ?," +
                "DATE_FONT_SIZE_ADJ = ?," +
                "DATE_ALPHA = ?," +
                "DATE_CAPS = ?," +
                "BG = ?," +
                "ALPHA = ?," +
                "BKP_COLOR = ?," +
                "AUTO_COLOR = ?," +
                "DEFAULT_COLOR = ?," +
                "CUSTOM_COLOR = ?," +
                "CUSTOM_COLORIZE_COLOR = ?," +
                "COLOR_ID = ?," +
                "TAP_ACTION = ?," +
                "CHOSEN_DIAL = ?," +
                "DIGITAL_ENABLED = ?," +
                "DIGITAL_TIME_24 = ?," +
                "DIGITAL_FONT = ?," +
                "DIGITAL_FONT_SIZE_ADJ = ?," +
                "DIGITAL_COLOR = ?," +
                "DIGITAL_ALPHA = ?," +
                "DIGITAL_POS_X = ?," +
                "DIGITAL_POS_Y = ?," +
                "PADDING = ?," +
                "WEATHER = ?," +
                "REFRESH_RATE_ID = ? " +
                "where APP_WD_ID = ?";
        // 48 values: the first 47 pair by position with the SET list, using insertWidget's
        // getter-to-column mapping minus APP_WD_ID and TYPE. The last value, the widget id, fills
        // the WHERE placeholder, so it must stay at the end.
        String[] args = new String[]{
                // Values to be saved
                widgetSettings.getSaveDefault(),
                String.valueOf(widgetSettings.getDialAlpha()),
                widgetSettings.getShowLabel(),
                widgetSettings.getLocation(),
                widgetSettings.getLabelText(),
                widgetSettings.getLabelInside(),
                String.valueOf(widgetSettings.getLabelPosX()),
                String.valueOf(widgetSettings.getLabelPosY()),
                String.valueOf(widgetSettings.getLabelColor()),
                widgetSettings.getLabelFont(),
                String.valueOf(widgetSettings.getLabelFontSizeAdj()),
                String.valueOf(widgetSettings.getLabelAlpha()),
                widgetSettings.getLabelCaps(),
                widgetSettings.getShowSecondHand(),
                widgetSettings.getShowDate(),
                String.valueOf(widgetSettings.getClockStyle().getId()),
                widgetSettings.getDateInside(),
                String.valueOf(widgetSettings.getDatePosX()),
                String.valueOf(widgetSettings.getDatePosY()),
                widgetSettings.getDateLangId(),
                widgetSettings.getDateLang(),
                String.valueOf(widgetSettings.getDateColor()),
                widgetSettings.getCustomFont(),
                String.valueOf(widgetSettings.getDateFontSizeAdj()),
                String.valueOf(widgetSettings.getDateAlpha()),
                widgetSettings.getDateCaps(),
                widgetSettings.getShowBackplate(),
                String.valueOf(widgetSettings.getOpacity()),
                String.valueOf(widgetSettings.getBackplateColor()),
                widgetSettings.getAutoColor(),
                widgetSettings.getDefaultColor(),
                widgetSettings.getCustomColor(),
                widgetSettings.getCustomColorize(),
                String.valueOf(widgetSettings.getPaletteColors().getId()),
                String.valueOf(widgetSettings.getTapAction()),
                String.valueOf(widgetSettings.getPageIndex()),
                widgetSettings.getShowDigital(),
                widgetSettings.getDigitalTime24(),
                widgetSettings.getDigitalFont(),
                String.valueOf(widgetSettings.getDigitalFontSizeAdj()),
                String.valueOf(widgetSettings.getDigitalColor()),
                String.valueOf(widgetSettings.getDigitalAlpha()),
                String.valueOf(widgetSettings.getDigitalPosX()),
                String.valueOf(widgetSettings.getDigitalPosY()),
                String.valueOf(widgetSettings.getPadding()),
                widgetSettings.getShowAlarms(),
                String.valueOf(widgetSettings.getColorSettings().getId()),
                String.valueOf(widgetSettings.getAppWidgetId())
        };
        // Updates by APP_WD_ID only; if several WIDGET rows shared an id they would all receive
        // these values.
        db.execSQL(query, args);

        // An update rather than an insert, so a widget with no CUSTOM_COLORS row still has none
        // afterwards. Creating those rows is left to insertWidget and the
        // insertCustomColorsForWidgets backfill.
        args = new String[]{
                String.valueOf(widgetSettings.getCustomColors().getHue()),
                String.valueOf(widgetSettings.getCustomColors().getSaturation()),
                String.valueOf(widgetSettings.getCustomColors().getValue()),
                String.valueOf(widgetSettings.getAppWidgetId())
        };
        // Update custom color values
        query = "update CUSTOM_COLORS set " +
                "HUE = ?, " +
                "SAT = ?, " +
                "VAL = ? " +
                " where APP_WD_ID = ?";
        // Run query
        db.execSQL(query, args);


        // Same rule for the colorize row: a missing row stays missing and the update changes
        // nothing.
        args = new String[]{
                String.valueOf(widgetSettings.getColorizeColors().getHue()),
                String.valueOf(widgetSettings.getColorizeColors().getSaturation()),
                String.valueOf(widgetSettings.getColorizeColors().getValue()),
                String.valueOf(widgetSettings.getAppWidgetId())
        };
        // Update custom colorize values

        query = "update CUSTOM_COLORIZE_COLORS set " +
                "HUE = ?, " +
                "SAT = ?, " +
                "VAL = ? " +
                " where APP_WD_ID = ?";
        // Run query
        db.execSQL(query, args);
    }

    /**
     * Opens its own handle rather than taking one, so it can be called on its own as well as from
     * saveWidget.
     */
    public final boolean widgetExists(int appWidgetId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] args = {String.valueOf(appWidgetId)};
        String query = "select count(*) from WIDGET where APP_WD_ID = ?";
        Cursor cursor = db.rawQuery(query, args);
        // count(*) always yields exactly one row, so moveToFirst cannot leave the cursor empty
        // here.
        cursor.moveToFirst();
        // The widget counts as existing only when exactly one WIDGET row has this id. A count of
        // 0, or of 2 or more, returns false.
        if (cursor.getInt(0) == 1) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Migration step 8 appends two numeric formats to date_format. Existing rows and every
     * FORMAT_ID that points at them are unchanged. Each call appends the rows again, so it must
     * run once per database, which onUpgrade's single pass ensures.
     */
    public final void insertNumericDateFormats(SQLiteDatabase db) {
        db.execSQL("insert into date_format" +
                " (FORMAT) values('d.MM.yyyy')");
        db.execSQL("insert into date_format" +
                " (FORMAT) values('MM.d.yyyy')");
    }

    /**
     * Migration step 16 appends three more formats. Duplicates appear if it is ever run twice.
     */
    public final void insertDateFormats(SQLiteDatabase db) {
        db.execSQL("insert into date_format" +
                " (FORMAT) values('EEEE, d MMMM yyyy')");
        db.execSQL("insert into date_format" +
                " (FORMAT) values('EEEE, MMMM d yyyy')");
        db.execSQL("insert into date_format" +
                " (FORMAT) values('d MMMM, EEEE')");
    }

    /**
     * Migration step 11 appends two day-and-month formats. Like the other format inserts, it only
     * adds rows and never edits them.
     */
    public final void insertDateFormatsWithDay(SQLiteDatabase db) {
        // Add some new date formats
        db.execSQL("insert into date_format" +
                " (FORMAT) values('EEEE, d MMMM')");
        db.execSQL("insert into date_format" +
                " (FORMAT) values('d MMMM')");
    }

    /**
     * Backfills both color tables for every widget saved before those tables existed (step 15,
     * right after step 14 creates them). All ids are read into a list and the cursor is closed
     * before any insert, so no write runs while the SELECT cursor is open.
     */
    public final void insertCustomColorsForWidgets(SQLiteDatabase db) {
        Cursor cursor;
        ArrayList<Integer> containedIds = new ArrayList<>();
        // Select data on saved widgets
        String query = "select APP_WD_ID from WIDGET";
        // Run query
        cursor = db.rawQuery(query, null);
        // Move to first record
        if (cursor.moveToFirst()) {
            // A do-while is safe here only because moveToFirst already confirmed at least one row;
            // an empty WIDGET table skips the loop and leaves the list empty.
            do {
                // Add query results to list
                containedIds.add(cursor.getInt(0));
                // Repeat for all results
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Each insert has its own try. A widget that already has a row trips the UNIQUE constraint
        // on APP_WD_ID, is skipped, and the loop moves on. The colorize insert is attempted even
        // when the color insert failed. The seed values 0,0,0 and 255,255,255 match the COLORS
        // rows custom_color and custom_colorize_color added in step 13.
        for (Integer appWdId : containedIds) {
            try {
                db.execSQL("INSERT INTO CUSTOM_COLORS" +
                        " (APP_WD_ID, HUE, SAT, VAL) VALUES (?, 0, 0, 0)", new String[]{String.valueOf(appWdId)});
            } catch (Exception ignored) {
            }
            try {
                db.execSQL("INSERT INTO CUSTOM_COLORIZE_COLORS" +
                        " (APP_WD_ID, HUE, SAT, VAL) VALUES (?, 255, 255, 255)", new String[]{String.valueOf(appWdId)});
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Each table holds at most one row per widget, because APP_WD_ID is UNIQUE NOT NULL. HUE, SAT
     * and VAL default to 0 when an insert omits them.
     */
    public final void createCustomColorTables(SQLiteDatabase db) {
        // Create new tables for the custom colors
        db.execSQL("CREATE TABLE CUSTOM_COLORS (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "APP_WD_ID INT UNIQUE NOT NULL, " +
                "HUE INT NOT NULL DEFAULT 0, " +
                "SAT INT NOT NULL DEFAULT 0, " +
                "VAL INT NOT NULL DEFAULT 0, " +
                "FOREIGN KEY (APP_WD_ID) references WIDGET(APP_WD_ID) ON DELETE CASCADE" +
                ")");
        // Uses the same defaults of 0 for all three values. Every insert in this class passes HUE,
        // SAT and VAL explicitly, so the backfill's 255 values do not depend on these defaults.
        db.execSQL("CREATE TABLE CUSTOM_COLORIZE_COLORS (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "APP_WD_ID INT UNIQUE NOT NULL, " +
                "HUE INT NOT NULL DEFAULT 0, " +
                "SAT INT NOT NULL DEFAULT 0, " +
                "VAL INT NOT NULL DEFAULT 0, " +
                "FOREIGN KEY (APP_WD_ID) references WIDGET(APP_WD_ID) ON DELETE CASCADE" +
                ")");
    }

    /**
     * The default 4294967295 is 0xFFFFFFFF, that is 2^32 − 1 with all 32 bits set. It exceeds the
     * signed 32-bit int range, so SQLite stores it as a 64-bit integer. Existing rows in both
     * tables take it for BKP_COLOR, LABEL_COLOR and DATE_COLOR.
     */
    public final void addColorColumns(SQLiteDatabase db) {
        // Add new color columns to tables
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN BKP_COLOR INTEGER DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN BKP_COLOR INTEGER DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN LABEL_COLOR INTEGER DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN LABEL_COLOR INTEGER DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN DATE_COLOR INTEGER DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN DATE_COLOR INTEGER DEFAULT 4294967295");
    }

    /**
     * The final step (case 20). Existing rows get DATE_INSIDE_ENABLED 'OFF' and a position of 50,
     * 65, the same starting point the label and digital columns receive.
     */
    public final void addDatePositionColumns(SQLiteDatabase db) {
        //------------------------ WIDGET_DEFAULT ---------------------------------
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DATE_INSIDE_ENABLED CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DATE_POS_X INT DEFAULT 50");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DATE_POS_Y INT DEFAULT 65");
        //------------------------ WIDGET ---------------------------------
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DATE_INSIDE_ENABLED CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DATE_POS_X INT DEFAULT 50");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DATE_POS_Y INT DEFAULT 65");
    }

    /**
     * Step 19. It also adds PADDING with default 3 to both tables, and both queryWidgetDetails and
     * getWidgetDefaults select that column.
     */
    public final void addLabelPositionColumns(SQLiteDatabase db) {
        //------------------------ WIDGET_DEFAULT ---------------------------------
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN LABEL_INSIDE_ENABLED CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN LABEL_POS_X INT DEFAULT 50");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN LABEL_POS_Y INT DEFAULT 65");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN PADDING INT DEFAULT 3");
        //------------------------ WIDGET ---------------------------------
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN LABEL_INSIDE_ENABLED CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN LABEL_POS_X INT DEFAULT 50");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN LABEL_POS_Y INT DEFAULT 65");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN PADDING INT DEFAULT 3");
    }

    /**
     * Step 18 adds eight digital-clock columns to each table. For WIDGET_DEFAULT, DIGITAL_COLOR
     * starts at 0 and is then overwritten from DATE_COLOR. That read-then-update must sit after
     * the ALTER that adds DIGITAL_COLOR.
     */
    public final void addDigitalClockColumns(SQLiteDatabase db) {
        //------------------------ WIDGET_DEFAULT ---------------------------------
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DIGITAL_ENABLED CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DIGITAL_TIME_24 CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DIGITAL_FONT TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DIGITAL_FONT_SIZE_ADJ INT DEFAULT 0");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DIGITAL_COLOR INT DEFAULT 0");
        // Default digital color takes the current default date color
        Cursor c = db.rawQuery("select DATE_COLOR from WIDGET_DEFAULT", null);
        // Assumes WIDGET_DEFAULT has at least one row. On an empty table moveToFirst returns false
        // and getInt(0) throws, which aborts the upgrade.
        c.moveToFirst();
        // The update has no WHERE clause, so with several defaults rows, the first row's
        // DATE_COLOR is copied into DIGITAL_COLOR of every row.
        db.execSQL("update WIDGET_DEFAULT set DIGITAL_COLOR = ?", new String[]{String.valueOf(c.getInt(0))});
        c.close();
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DIGITAL_ALPHA INT DEFAULT 90");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DIGITAL_POS_X INT DEFAULT 50");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DIGITAL_POS_Y INT DEFAULT 65");
        //------------------------ WIDGET ---------------------------------
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DIGITAL_ENABLED CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DIGITAL_TIME_24 CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DIGITAL_FONT TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DIGITAL_FONT_SIZE_ADJ INT DEFAULT 0");
        // Existing widgets get the fixed 4294967295 (0xFFFFFFFF) instead of copying their own
        // DATE_COLOR, as the defaults row does above.
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DIGITAL_COLOR INT DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DIGITAL_ALPHA INT DEFAULT 90");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DIGITAL_POS_X INT DEFAULT 50");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DIGITAL_POS_Y INT DEFAULT 65");
    }

    /**
     * Step 9 gives label and date alpha a default of 100 in both tables. Digital alpha, added
     * later in step 18, defaults to 90 instead.
     */
    public final void addAlphaColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN LABEL_ALPHA INT DEFAULT 100");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN LABEL_ALPHA INT DEFAULT 100");
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN DATE_ALPHA INT DEFAULT 100");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN DATE_ALPHA INT DEFAULT 100");
    }

    /**
     * Step 13 inserts the two COLORS rows that saveDefaultWidget later updates by name. Their
     * values 0,0,0 and 255,255,255 are the same seeds the step-15 backfill uses per widget.
     */
    public final void addDefaultColorColumns(SQLiteDatabase db) {
        // Insert values for the custom colors
        db.execSQL("insert into COLORS " +
                "(COLOR_NAME, HUE, SAT, VAL) " +
                "values('custom_color', 0, 0, 0)");
        db.execSQL("insert into COLORS " +
                "(COLOR_NAME, HUE, SAT, VAL) " +
                "values('custom_colorize_color', 255, 255, 255)");

        // Add new color columns to tables
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN DEFAULT_COLOR CHAR(3) DEFAULT 'ON'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN DEFAULT_COLOR CHAR(3) DEFAULT 'ON'");
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN CUSTOM_COLOR CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN CUSTOM_COLOR CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN CUSTOM_COLORIZE_COLOR CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN CUSTOM_COLORIZE_COLOR CHAR(3) DEFAULT 'OFF'");
        // Every row starts with DEFAULT_COLOR 'ON', and rows whose AUTO_COLOR matches 'ON' are
        // switched back to 'OFF', so those rows never end with both flags on. LIKE compares ASCII
        // case-insensitively, so 'on' matches too.
        db.execSQL("update WIDGET set DEFAULT_COLOR = 'OFF' where AUTO_COLOR like 'ON'");
        db.execSQL("update WIDGET_DEFAULT  set DEFAULT_COLOR = 'OFF' where AUTO_COLOR like 'ON'");
    }

    /**
     * Step 2 adds SAVE_DEFAULT as 'OFF' to both tables. saveDefaultWidget never writes this
     * column, while insertWidget and updateWidget do.
     */
    public final void addSaveDefaultColumn(SQLiteDatabase db) {
        //------------------------------ WIDGET ----------------------------------------
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN SAVE_DEFAULT CHAR(3) DEFAULT 'OFF'");
        //---------------------------- WIDGET_DEFAULT -----------------------------------
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN SAVE_DEFAULT CHAR(3) DEFAULT 'OFF'");
    }

    /**
     * Step 6 adds empty-string font columns and appends two formats. It then rewrites sixteen
     * existing formats from a two-letter day to a one-letter day, for example 'dd MMMM yyyy'
     * becomes 'd MMMM yyyy'. The rows are updated in place, so their _ID values and every
     * FORMAT_ID pointing at them stay valid.
     */
    public final void addFontColumnsAndUpdateDateFormats(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN LABEL_FONT TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN LABEL_FONT TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN DATE_FONT TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN DATE_FONT TEXT DEFAULT ''");
        //--------------------------- DATE_FORMAT -------------------------------------------
        // Add some new date formats
        db.execSQL("insert into date_format" +
                " (FORMAT) values('EEE, MMM d')");
        db.execSQL("insert into date_format" +
                " (FORMAT) values('EEEE')");
        // Update previous date format string to new settings
        db.execSQL("update date_format" +
                " set FORMAT='EEEE, MMMM d' where FORMAT like 'EEEE, MMMM dd'");
        db.execSQL("update date_format" +
                " set FORMAT='MMM, d EEE' where FORMAT like 'MMM, dd EEE'");
        db.execSQL("update date_format" +
                " set FORMAT='EEE, d MMM' where FORMAT like 'EEE, dd MMM'");
        db.execSQL("update date_format" +
                " set FORMAT='EEEE, d MMM' where FORMAT like 'EEEE, dd MMM'");
        db.execSQL("update date_format" +
                " set FORMAT='EEEE, d MMM yyyy' where FORMAT like 'EEEE, dd MMM yyyy'");
        db.execSQL("update date_format" +
                " set FORMAT='EEEE, MMM d' where FORMAT like 'EEEE, MMM dd'");
        db.execSQL("update date_format" +
                " set FORMAT='EEE d MMM' where FORMAT like 'EEE dd MMM'");
        db.execSQL("update date_format" +
                " set FORMAT='MMMM, d yyyy' where FORMAT like 'MMMM, dd yyyy'");
        db.execSQL("update date_format" +
                " set FORMAT='d MMMM yyyy' where FORMAT like 'dd MMMM yyyy'");
        db.execSQL("update date_format" +
                " set FORMAT='d/MM/yyyy' where FORMAT like 'dd/MM/yyyy'");
        db.execSQL("update date_format" +
                " set FORMAT='d-MM-yyyy' where FORMAT like 'dd-MM-yyyy'");
        db.execSQL("update date_format" +
                " set FORMAT='d MMM yyyy' where FORMAT like 'dd MMM yyyy'");
        db.execSQL("update date_format" +
                " set FORMAT='yyyy-MM-d' where FORMAT like 'yyyy-MM-dd'");
        db.execSQL("update date_format" +
                " set FORMAT='yyyy/MM/d EEE' where FORMAT like 'yyyy/MM/dd EEE'");
        db.execSQL("update date_format" +
                " set FORMAT='yyyy MMM d' where FORMAT like 'yyyy MMM dd'");
        db.execSQL("update date_format" +
                " set FORMAT='MMM d yyyy' where FORMAT like 'MMM dd yyyy'");
    }

    /**
     * Step 12 adds a font size adjustment of 0 to both tables. getDigitalFontSizeAdj's column
     * appears only later, in step 18.
     */
    public final void addFontSizeAdjColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN LABEL_FONT_SIZE_ADJ INT DEFAULT 0");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN LABEL_FONT_SIZE_ADJ INT DEFAULT 0");
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN DATE_FONT_SIZE_ADJ INT DEFAULT 0");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN DATE_FONT_SIZE_ADJ INT DEFAULT 0");
    }

    /**
     * Step 3 adds SECOND_HAND as 'OFF' to both tables. insertWidget, updateWidget and
     * saveDefaultWidget all write it from getShowSecondHand.
     */
    public final void addSecondHandColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN SECOND_HAND CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN SECOND_HAND CHAR(3) DEFAULT 'OFF'");
    }

    /**
     * Step 7 adds caps settings as the text 'NONE' to both tables. They are filled from
     * getLabelCaps and getDateCaps on every later save.
     */
    public final void addCapsColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN LABEL_CAPS TEXT DEFAULT 'NONE'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN LABEL_CAPS TEXT DEFAULT 'NONE'");
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN DATE_CAPS TEXT DEFAULT 'NONE'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN DATE_CAPS TEXT DEFAULT 'NONE'");
    }

    /**
     * Step 10 adds both language columns as 'NONE'. It then overwrites them on every
     * WIDGET_DEFAULT and WIDGET row with the values LocaleUtils returns at upgrade time.
     */
    public final void addLanguageColumns(SQLiteDatabase db) {
        // Add date language id column to tables
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN " +
                "DATE_LANG_ID TEXT DEFAULT 'NONE'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN DATE_LANG_ID TEXT DEFAULT 'NONE'");
        // Add date language column to tables
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN DATE_LANG TEXT DEFAULT 'NONE'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN DATE_LANG TEXT DEFAULT 'NONE'");
        //------------------------WIDGET_DEFAULT-------------------------------------
        // Update default values for date language and locale
        db.execSQL("update WIDGET_DEFAULT set DATE_LANG_ID = ?, DATE_LANG = ?",
                new String[]{LocaleUtils.getDateLangId(), LocaleUtils.getDateLang()});

        //-------------------------WIDGET--------------------------------------
        String query = "update WIDGET set " +
                "DATE_LANG_ID = ?, DATE_LANG = ?";
        String[] args = {LocaleUtils.getDateLangId(), LocaleUtils.getDateLang()};
        // Has no WHERE clause, so every existing widget gets the same language, whatever it was
        // showing before.
        db.execSQL(query, args);
    }


    /**
     * Step 4 adds TAP_ACTION as 0 to both tables. 0 is the same value resetTapActions writes back
     * into WIDGET.
     */
    public final void addTapActionColumn(SQLiteDatabase db) {
        //------------------------------ WIDGET ----------------------------------------
        db.execSQL("ALTER TABLE WIDGET " +
                "ADD COLUMN TAP_ACTION INT DEFAULT 0");
        //---------------------------- WIDGET_DEFAULT -----------------------------------
        db.execSQL("ALTER TABLE WIDGET_DEFAULT " +
                "ADD COLUMN TAP_ACTION INT DEFAULT 0");
    }

    /**
     * Step 17 adds CHOSEN_DIAL as 0 to both tables. Later saves fill it from getPageIndex.
     */
    public final void addChosenDialColumn(SQLiteDatabase db) {
        //------------------------------ WIDGET ----------------------------------------
        db.execSQL("ALTER TABLE WIDGET" +
                " ADD COLUMN CHOSEN_DIAL INT DEFAULT 0");
        //---------------------------- WIDGET_DEFAULT -----------------------------------
        db.execSQL("ALTER TABLE WIDGET_DEFAULT" +
                " ADD COLUMN CHOSEN_DIAL INT DEFAULT 0");
    }

    /**
     * Step 5 replaces four spaced names with lowercase underscore keys, matched by equality. Rows
     * already renamed, or with any other name, are untouched, so running it again changes nothing.
     */
    public final void renameColorNames(SQLiteDatabase db) {
        db.execSQL("UPDATE COLORS set " +
                "COLOR_NAME=\"sunrise_color\" where " +
                "COLOR_NAME = \"Sunrise color\"");
        db.execSQL("UPDATE COLORS set " +
                "COLOR_NAME=\"daylight_color\" where " +
                "COLOR_NAME = \"Daylight color\"");
        db.execSQL("UPDATE COLORS set " +
                "COLOR_NAME=\"sunset_color\" where " +
                "COLOR_NAME = \"Sunset color\"");
        db.execSQL("UPDATE COLORS set " +
                "COLOR_NAME=\"night_color\" where " +
                "COLOR_NAME = \"Night color\"");
    }
}
