package unnamed;

/*
 * Makes the bright parts of the image glow: the pixels brighter than the threshold (percent of full
 * brightness) are lightened by strength percent.
 */
public class GlowEffect implements PixelFilter {
    private float strength;
    private float threshold;

    // the glow stays on the bright pixels: it has no reach to set
    public void setRadius(float radius) {
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    // the glow stays on the bright pixels: it has no reach to set
    public void setSpread(float spread) {
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    @Override
    public int[] apply(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        int cut = (int) (255 * threshold / 100f);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int luma = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
            out[i] = luma > cut ? PixelShader.shade(c, strength / 100f) : c;
        }
        return out;
    }
}
