package unnamed;

// Holds the settings currently being edited, so that every settings screen works on the same object.
public class SettingsProvider {
    private static SettingsProvider instance;

    private WidgetSettings settings;

    public static synchronized SettingsProvider getInstance() {
        if (instance == null) {
            instance = new SettingsProvider();
        }
        return instance;
    }

    public WidgetSettings getSettings() {
        return settings;
    }

    public void setCurrentSettings(WidgetSettings settings) {
        this.settings = settings;
    }
}
