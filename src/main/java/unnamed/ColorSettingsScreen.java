package unnamed;

/**
 * Marks the settings screens that edit one colour with a ColorPickerView.
 */
public interface ColorSettingsScreen {
}
