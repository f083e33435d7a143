/*
 * Copies the pixels into a new array, lightening the two-pixel lines that start each 32-pixel
 * cell.
 */
package unnamed;

// Lightens the image along the lines of a square grid.
public class GridPattern implements PixelShader {
    @Override
    public int[] apply(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        int cell = 32;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // For example, with cell 32, x = 64 or 65 lies on a line and x = 66 does not.
                boolean onLine = x % cell < 2 || y % cell < 2;
                out[y * w + x] = onLine ? PixelShader.shade(pixels[y * w + x], 0.35f) : pixels[y * w + x];
            }
        }
        return out;
    }
}
