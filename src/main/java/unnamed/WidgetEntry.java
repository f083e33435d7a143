package unnamed;

import java.io.Serializable;

// One installed widget: its appWidgetId and its size key ("1x1".."5x4", also the layout suffix).
public class WidgetEntry implements Serializable {
    public final int appWidgetId;
    public final String sizeKey;

    public WidgetEntry(int appWidgetId, String sizeKey) {
        this.appWidgetId = appWidgetId;
        this.sizeKey = sizeKey;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public String getSizeKey() {
        return sizeKey;
    }
}
