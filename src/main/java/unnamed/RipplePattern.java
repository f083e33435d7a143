/*
 * Each ring's strength is a sine of the distance to the centre, scaled down linearly to nothing at
 * the corners.
 */
package unnamed;

// Shades the image with rings spreading from its centre, fading outwards.
public class RipplePattern implements PixelShader {
    @Override
    public int[] apply(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        float cx = w / 2f;
        float cy = h / 2f;
        // Distance from the centre to a corner, the largest r any pixel reaches, so 1 - r/maxR
        // runs from 1 at the centre to 0 at the corners.
        double maxR = Math.hypot(cx, cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double r = Math.hypot(x - cx, y - cy);
                // The sine repeats every 2π·12 ≈ 75 pixels of radius; with the 0.3 factor the
                // shade amount stays within ±0.3.
                double ripple = Math.sin(r / 12) * (1 - r / maxR);
                out[y * w + x] = PixelShader.shade(pixels[y * w + x], 0.3f * (float) ripple);
            }
        }
        return out;
    }
}
