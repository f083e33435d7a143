package unnamed;

/* Counts the app's activities that are resumed, that is whether the app is in the foreground. */
public class ActivityStateTracker {
    private static ActivityStateTracker instance;

    private int resumedCount;

    public static synchronized ActivityStateTracker getInstance() {
        if (instance == null) {
            instance = new ActivityStateTracker();
        }
        return instance;
    }

    public void onActivityResumed() {
        resumedCount++;
    }

    public void onActivityPaused() {
        if (resumedCount > 0) {
            resumedCount--;
        }
    }
}
