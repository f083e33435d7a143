package unnamed;

import com.jalriria.model.ConfigModel;

// A screen told when the remote config with a complete promotion is loaded.
public interface ConfigListener {
    void onConfigLoaded(ConfigModel config);
}
