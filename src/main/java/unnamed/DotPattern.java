/*
 * Writes a new array with one lightened circle in each 24-pixel cell, and reads the input only.
 */
package unnamed;

// Lightens the image with a grid of round dots.
public class DotPattern implements PixelShader {
    @Override
    public int[] apply(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        int cell = 24;
        float radius = cell * 0.3f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Offsets are taken from the cell centre at 12. For example, x = 30 gives 30 % 24
                // - 12 = -6, and a pixel belongs to the dot within radius 7.2.
                float dx = x % cell - cell / 2f;
                float dy = y % cell - cell / 2f;
                boolean inDot = dx * dx + dy * dy <= radius * radius;
                out[y * w + x] = inDot ? PixelShader.shade(pixels[y * w + x], 0.3f) : pixels[y * w + x];
            }
        }
        return out;
    }
}
