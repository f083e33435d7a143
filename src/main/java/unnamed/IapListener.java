package unnamed;

// Told when a Pro button is tapped; the label names the button for analytics.
public interface IapListener {
    void onProButtonClick(String label);
}
