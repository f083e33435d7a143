package unnamed;

// Told when one of the app's activities is resumed or paused; nothing in the app asks whether it is in the foreground.
public class ActivityStateTracker {
    private static ActivityStateTracker instance;

    public static synchronized ActivityStateTracker getInstance() {
        if (instance == null) {
            instance = new ActivityStateTracker();
        }
        return instance;
    }

    public void onActivityResumed() {
    }

    public void onActivityPaused() {
    }
}
