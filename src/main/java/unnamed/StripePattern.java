/*
 * Darkens alternate diagonal bands 20 pixels wide and copies the rest unchanged.
 */
package unnamed;

// Darkens every other diagonal stripe of the image.
public class StripePattern implements PixelShader {
    @Override
    public int[] apply(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        int stripe = 20;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // x + y is constant along a diagonal. For example, 0..19 falls in band 0 (dark)
                // and 20..39 in band 1 (unchanged).
                boolean dark = ((x + y) / stripe) % 2 == 0;
                out[y * w + x] = dark ? PixelShader.shade(pixels[y * w + x], -0.2f) : pixels[y * w + x];
            }
        }
        return out;
    }
}
