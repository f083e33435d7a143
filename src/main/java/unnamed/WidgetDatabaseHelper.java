/*
 * Builds the widget database schema and its first contents. `onCreate` lays down the version-1
 * tables and seed rows through `createFirstVersion`, then passes the range from 1 to the requested
 * version to `onUpgrade`, which the subclass must supply. A fresh install therefore runs the same
 * upgrade steps as an existing version-1 database. Foreign key enforcement is switched on in
 * `onConfigure`, before creation or upgrade work runs on the connection.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/* Creates widgetDB.db as its first version and seeds it; the subclass's upgrade steps bring it
   to the current version. */
public abstract class WidgetDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Target schema version as given to the constructor, kept because `onCreate` needs it as the
     * upper end of the upgrade run.
     */
    public final int version;

    public WidgetDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.version = version;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // The custom colour tables delete their rows with the widget (ON DELETE CASCADE)
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createFirstVersion(db);
        // Starts at 1 because `createFirstVersion` produced the version-1 schema; when `version`
        // is 1 the subclass's `onUpgrade` is called with 1 and 1.
        onUpgrade(db, 1, version);
    }

    /**
     * Public, static and needing only the database, so it can lay down the version-1 schema on any
     * open database, not only from `onCreate`.
     */
    public static void createFirstVersion(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE COLORS (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "COLOR_NAME TEXT NOT NULL, " +
                "HUE INT NOT NULL DEFAULT 0, " +
                "SAT INT NOT NULL DEFAULT 0, " +
                "VAL INT NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE DATE_FORMAT (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "FORMAT TEXT NOT NULL)");
        db.execSQL("CREATE TABLE REFRESH (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "REFRESH_RATE INT NOT NULL)");
        // One column list shared by `WIDGET` and `WIDGET_DEFAULT` keeps their settings columns and
        // defaults identical; a widget row differs only by `APP_WD_ID` and `TYPE`.
        String columns = "BG_ALPHA INT DEFAULT 100, " +
                "CLOCK CHAR(3) DEFAULT 'ON', " +
                "LOCATION TEXT DEFAULT '', " +
                "LABEL TEXT DEFAULT 'Rainbow Clock', " +
                "DATE CHAR(3) DEFAULT 'ON', " +
                "FORMAT_ID INT DEFAULT 1, " +
                "BG CHAR(3) DEFAULT 'OFF', " +
                "ALPHA INT DEFAULT 128, " +
                "AUTO_COLOR CHAR(3) DEFAULT 'ON', " +
                "COLOR_ID INT DEFAULT 1, " +
                "WEATHER CHAR(3) DEFAULT 'OFF', " +
                "REFRESH_RATE_ID INT DEFAULT 1";
        // `APP_WD_ID` is UNIQUE, so inserting a second row for the same app widget id fails with
        // an SQL exception rather than creating a duplicate.
        db.execSQL("CREATE TABLE WIDGET (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "APP_WD_ID INT UNIQUE NOT NULL, " +
                "TYPE TEXT DEFAULT '4x4', " + columns + ")");
        db.execSQL("CREATE TABLE WIDGET_DEFAULT (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + columns + ")");

        // Each entry is name, hue, saturation, value, bound in that order to the four
        // placeholders. The numbers are bound as strings, and SQLite's INT column affinity stores
        // them as integers. Inserted first into a new AUTOINCREMENT table, the first entry gets id
        // 1, which is what `COLOR_ID DEFAULT 1` selects.
        String[][] colors = {
                {"Sunrise color", "-40", "30", "5"},
                {"Daylight color", "60", "20", "10"},
                {"Sunset color", "-120", "40", "-5"},
                {"Night color", "140", "10", "-30"},
                {"red_color", "-180", "50", "0"},
                {"green_color", "100", "40", "0"},
                {"blue_color", "170", "40", "0"},
                {"gray_color", "0", "-100", "0"}
        };
        for (String[] color : colors) {
            db.execSQL("insert into COLORS (COLOR_NAME, HUE, SAT, VAL) values(?, ?, ?, ?)", color);
        }
        // Rows get ids from 1 upward in array order, so `FORMAT_ID DEFAULT 1` selects the first
        // entry here.
        String[] formats = {"System", "EEEE, MMMM dd", "MMM, dd EEE", "EEE, dd MMM", "EEEE, dd MMM",
                "EEEE, dd MMM yyyy", "EEEE, MMM dd", "EEE dd MMM", "MMMM, dd yyyy", "dd MMMM yyyy",
                "dd/MM/yyyy", "dd-MM-yyyy", "dd MMM yyyy", "yyyy-MM-dd", "yyyy/MM/dd EEE", "yyyy MMM dd",
                "MMM dd yyyy"};
        for (String format : formats) {
            db.execSQL("insert into DATE_FORMAT (FORMAT) values(?)", new String[]{format});
        }
        // The five minute counts get ids 1 to 5 in order, so `REFRESH_RATE_ID DEFAULT 1` selects
        // the 1-minute rate.
        for (int minutes : new int[]{1, 5, 15, 30, 60}) {
            db.execSQL("insert into REFRESH (REFRESH_RATE) values(?)", new Object[]{minutes});
        }
        // Naming one column leaves every other column at its declared default, so this single row
        // carries the defaults from the shared column list.
        db.execSQL("insert into WIDGET_DEFAULT (CLOCK) values('ON')");
    }
}
