/*
 * Collects widget entries, each an app widget id with a provider name, for the clock widget
 * providers listed in widgetProviders. Callers can iterate the entries or pull out their ids.
 * loadInstalled asks AppWidgetManager for every id each provider holds, while fromIds keeps only
 * the given ids that providerNameOf matches to a provider. Both skip a provider whose query throws
 * SecurityException instead of failing the whole list.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.tellalia.rainbowclockwidget.SWAppWidgetProvider1x1;
import com.tellalia.rainbowclockwidget.SWAppWidgetProvider2x2;
import com.tellalia.rainbowclockwidget.SWAppWidgetProvider3x3;
import com.tellalia.rainbowclockwidget.SWAppWidgetProvider4x4;
import com.tellalia.rainbowclockwidget.SWAppWidgetProvider5x4;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class WidgetList implements Serializable, Iterable<WidgetEntry> {
    /**
     * The order here sets the order of entries from loadInstalled, and it decides which provider
     * providerNameOf reports first.
     */
    public static Class[] widgetProviders = new Class[] {
            SWAppWidgetProvider1x1.class,
            SWAppWidgetProvider2x2.class,
            SWAppWidgetProvider3x3.class,
            SWAppWidgetProvider4x4.class,
            SWAppWidgetProvider5x4.class
    };
    public ArrayList<WidgetEntry> items;

    public WidgetList(WidgetEntry entry) {
        items = new ArrayList<>();
        items.add(entry);
    }

    /**
     * Returns null when items is null and an empty array for an empty list; otherwise ids keep the
     * list's order.
     */
    public Integer[] getIds() {
        if(items == null) {
            return null;
        }
        Integer[] res = new Integer[items.size()];

        for (int i = 0; i < res.length; i++) {
            res[i] = items.get(i).getAppWidgetId();
        }
        return res;
    }

    /* Returns true if widget list is null or has no elements */
    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    @Override
    public Iterator<WidgetEntry> iterator() {
        // Reads the list through getItems on every call, so entries added during iteration are
        // seen. next past the end throws from ArrayList.get, and remove is unsupported.
        return new Iterator<WidgetEntry>() {
            public int position = 0;

            @Override
            public boolean hasNext() {
                return position < getItems(WidgetList.this).size();
            }

            @Override
            public WidgetEntry next() {
                return (WidgetEntry) getItems(WidgetList.this).get(position++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public static WidgetList of(WidgetEntry entry) {
        return new WidgetList(entry);
    }

    /* Generate a list of currently installed widgets */
    public static WidgetList loadInstalled(Context context) {
        WidgetList list = new WidgetList();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Without a widget manager, the empty list is returned instead of null.
        if(manager == null) {
            return list;
        }

        for(Class cls : widgetProviders) {
            ComponentName name = new ComponentName(context, cls);
            String providerName = LocaleUtils.providerName(cls);

            try {
                // Example: if the 2x2 provider holds ids 5 and 9 and the others hold none, the
                // list gets two entries, both named by LocaleUtils.providerName for that class.
                for(int id : manager.getAppWidgetIds(name)) {
                    list.items.add(new WidgetEntry(id, providerName));
                }
            } catch (SecurityException ignored) {}
        }

        return list;
    }

    public WidgetList() {
        items = new ArrayList<>(16);
    }

    /* Returns the providerName for an installed widget id, null if not found*/
    public static String providerNameOf(int id, Context context) {
        // Get the appWidgetManager then try each widgetProvider to determine backed object
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if(manager == null) {
            return null;
        }
        // Each provider is queried afresh on every call, so one lookup costs all providers' id
        // arrays in the worst case.
        for(Class cls : widgetProviders) {
            ComponentName name = new ComponentName(context, cls);
            try {
                int[] ids = manager.getAppWidgetIds(name);
                for (int widgetId : ids) {
                    if (widgetId == id) {
                        return LocaleUtils.providerName(cls);
                    }
                }
            } catch (SecurityException ignored) {}
        }

        return null;
    }

    /**
     * Returns a list of WidgetEntries for the provided ids
     * Entries with a null providerName are discarded
     * */
    public static WidgetList fromIds(int[] ids, Context context) {
        WidgetList list = new WidgetList();
        // Calls providerNameOf for each id, which re-queries the manager every time. Example: for
        // ids {3, 8} where only 3 belongs to a provider, the list holds one entry, for 3.
        for(int id : ids) {
            String providerName = providerNameOf(id, context);
            if(providerName == null) {
                continue;
            }
            list.items.add(new WidgetEntry(id, providerName));
        }

        return list;
    }

    /**
     * Raw-typed accessor used by the iterator, hence the cast in next.
     */
    public static ArrayList getItems(WidgetList widgetList) {
        return widgetList.items;
    }
}
