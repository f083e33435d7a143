package unnamed;

/*
 * Makes the bright parts of the image glow: the pixels brighter than the threshold (percent of full
 * brightness) are blurred over radius * (1 + spread / 100) pixels and added back at strength percent.
 */
public class GlowEffect implements PixelFilter {
    private float radius;
    private float strength;
    private float spread;
    private float threshold;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setSpread(float spread) {
        this.spread = spread;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    @Override
    public int[] apply(int[] pixels, int w, int h) {
        int n = pixels.length;
        int[][] glow = new int[3][n];
        int cut = (int) (255 * threshold / 100f);
        for (int i = 0; i < n; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = c & 0xFF;
            int luma = (r * 299 + g * 587 + b * 114) / 1000;
            if (luma > cut) {
                glow[0][i] = r;
                glow[1][i] = g;
                glow[2][i] = b;
            }
        }
        int blurRadius = Math.max(1, (int) (radius * (1 + spread / 100f)));
        for (int[] channel : glow) {
            boxBlur(channel, w, h, blurRadius);
        }
        float k = strength / 100f;
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            int c = pixels[i];
            int r = Math.min(255, ((c >> 16) & 0xFF) + (int) (glow[0][i] * k));
            int g = Math.min(255, ((c >> 8) & 0xFF) + (int) (glow[1][i] * k));
            int b = Math.min(255, (c & 0xFF) + (int) (glow[2][i] * k));
            out[i] = (c & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        return out;
    }

    // Box blur in place: a running sum along each row, then along each column.
    private static void boxBlur(int[] values, int w, int h, int radius) {
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(values, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(values, x, w, h, radius, line);
        }
    }

    private static void blurLine(int[] values, int start, int step, int length, int radius, int[] line) {
        for (int i = 0; i < length; i++) {
            line[i] = values[start + i * step];
        }
        long sum = 0;
        int count = 0;
        for (int i = 0; i < Math.min(radius, length); i++) {
            sum += line[i];
            count++;
        }
        for (int i = 0; i < length; i++) {
            int add = i + radius;
            if (add < length) {
                sum += line[add];
                count++;
            }
            int remove = i - radius - 1;
            if (remove >= 0) {
                sum -= line[remove];
                count--;
            }
            values[start + i * step] = (int) (sum / count);
        }
    }
}
