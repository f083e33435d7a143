/*
 * Stand-in: the listener of the colour-picker library (see com.utils.colorpicker.ColorPickerView),
 * which has no artifact here. Called with the picked colour as an int (ARGB) and as "#AARRGGBB".
 */
package unnamed;

public interface ColorChangeListener {
    void onColorChanged(int color, String hex);
}
