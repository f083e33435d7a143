package unnamed;

import android.content.Context;

// Sizes the preview backplate: it spans the width given to the dial, never wider than the screen.
public class WidgetSizer {
    private final int screenWidth;
    private int availableWidth;

    public WidgetSizer(Context context) {
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setAvailableWidth(int px) {
        this.availableWidth = px;
    }

    public int computeWidth() {
        return Math.min(availableWidth, screenWidth);
    }
}
