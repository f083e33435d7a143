package unnamed;

// While throttling, the service queues tick-only widget updates instead of rendering them. Off by default.
public class UpdateThrottle {
    public static UpdateThrottle instance;
    public boolean throttling;

    public static synchronized UpdateThrottle getInstance() {
        if (instance == null) {
            instance = new UpdateThrottle();
        }
        return instance;
    }

    public boolean isThrottling() {
        return throttling;
    }
}
