package unnamed;

// An effect that shades the image (w x h ARGB, row by row) with a pattern, into a new array.
public interface PixelShader {
    int[] apply(int[] pixels, int w, int h);

    // Lightens a colour towards white (amount > 0) or darkens it towards black (amount < 0); alpha is kept.
    static int shade(int color, float amount) {
        int target = amount > 0 ? 255 : 0;
        float k = Math.min(1f, Math.abs(amount));
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        r += (int) ((target - r) * k);
        g += (int) ((target - g) * k);
        b += (int) ((target - b) * k);
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
