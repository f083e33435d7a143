package unnamed;

// Asked to load again what is filed under key.
public interface RetryListener {
    void retry(String key);
}
