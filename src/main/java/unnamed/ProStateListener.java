package unnamed;

// Marks the settings screens whose content depends on the Pro state.
public interface ProStateListener {
}
