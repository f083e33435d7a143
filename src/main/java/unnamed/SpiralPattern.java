/*
 * Shades each pixel by its angle and distance to the centre, giving light and dark arms that twist
 * outwards.
 */
package unnamed;

// Shades the image with a six-armed spiral around its centre.
public class SpiralPattern implements PixelShader {
    @Override
    public int[] apply(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        float cx = w / 2f;
        float cy = h / 2f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double angle = Math.atan2(y - cy, x - cx);
                double r = Math.hypot(x - cx, y - cy);
                // 6·angle gives six periods per turn; r/24 shifts the phase by one radian for
                // every 24 pixels outwards. The amount stays within ±0.25.
                out[y * w + x] = PixelShader.shade(pixels[y * w + x], 0.25f * (float) Math.sin(6 * angle + r / 24));
            }
        }
        return out;
    }
}
