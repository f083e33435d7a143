package unnamed;

import com.jalriria.model.ConfigModel;

// Posted when the remote config is ready: successful with a complete promotion, or not (hide it).
public class PromoEvent {
    private final boolean successful;
    private final ConfigModel config;

    public PromoEvent(boolean successful, ConfigModel config) {
        this.successful = successful;
        this.config = config;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public ConfigModel getConfig() {
        return config;
    }
}
