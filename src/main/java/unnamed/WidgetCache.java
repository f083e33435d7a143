package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

// Per-widget values keyed by appWidgetId, with the busy flag and the updates queued while busy. Main thread only.
public class WidgetCache<T> {
    public SparseArray<T> items = new SparseArray<>();
    public HashSet<Integer> updating = new HashSet<>();
    public SparseArray<ArrayList<ClockSettingType>> pending = new SparseArray<>();

    public WidgetCache() {
    }

    public T get(int appWidgetId) {
        return items.get(appWidgetId);
    }

    public void put(int appWidgetId, T value) {
        items.put(appWidgetId, value);
    }

    public boolean isUpdating(Integer appWidgetId) {
        return updating.contains(appWidgetId);
    }

    public void setUpdating(int appWidgetId) {
        updating.add(appWidgetId);
    }

    public void clearUpdating(int appWidgetId) {
        updating.remove(appWidgetId);
    }

    // Merges the options into those already queued for this widget.
    public void addPending(int appWidgetId, ArrayList<ClockSettingType> updates) {
        ArrayList<ClockSettingType> queued = pending.get(appWidgetId);
        if (queued == null) {
            queued = new ArrayList<>();
            pending.put(appWidgetId, queued);
        }
        if (updates != null) {
            for (ClockSettingType update : updates) {
                if (!queued.contains(update)) {
                    queued.add(update);
                }
            }
        }
    }

    public boolean hasPending(int appWidgetId) {
        return pending.get(appWidgetId) != null;
    }

    // Returns the queued options and forgets them.
    public ArrayList<ClockSettingType> takePending(int appWidgetId) {
        ArrayList<ClockSettingType> queued = pending.get(appWidgetId);
        pending.remove(appWidgetId);
        return queued;
    }

    // Removes all entries whose widget is not among the given installed ids.
    public void removeAll(Integer[] installedIds) {
        List<Integer> keep = Arrays.asList(installedIds);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!keep.contains(items.keyAt(i))) {
                items.removeAt(i);
            }
        }
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (!keep.contains(pending.keyAt(i))) {
                pending.removeAt(i);
            }
        }
    }
}
