/*
 * Bands repeat every 40 rows, and each row is offset by up to ±12 pixels along a sine of x with
 * period 160, so the bands wobble.
 */
package unnamed;

// Shades the image with horizontal waves.
public class WavePattern implements PixelShader {
    @Override
    public int[] apply(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double wave = Math.sin(2 * Math.PI * (y + 12 * Math.sin(2 * Math.PI * x / 160)) / 40);
                // The 0.2 factor keeps the shade amount within ±0.2.
                out[y * w + x] = PixelShader.shade(pixels[y * w + x], 0.2f * (float) wave);
            }
        }
        return out;
    }
}
