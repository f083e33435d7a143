package unnamed;

import android.graphics.Color;

/*
 * Recolours the image with a gradient from left to right: at the right edge the hue is turned by
 * hueDeg degrees and the saturation and value are shifted by satVar and valVar (fractions of full scale).
 */
public class ColorGradientEffect implements PixelProcessor {
    private final float hueDeg;
    private final float satVar;
    private final float valVar;

    public ColorGradientEffect(float hueDeg, float satVar, float valVar) {
        this.hueDeg = hueDeg;
        this.satVar = satVar;
        this.valVar = valVar;
    }

    @Override
    public int[] apply(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        float[] hsv = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pixels[y * w + x];
                float t = w > 1 ? x / (float) (w - 1) : 0f;
                Color.colorToHSV(c, hsv);
                hsv[0] = ((hsv[0] + hueDeg * t) % 360f + 360f) % 360f;
                hsv[1] = Math.max(0f, Math.min(1f, hsv[1] + satVar * t));
                hsv[2] = Math.max(0f, Math.min(1f, hsv[2] + valVar * t));
                out[y * w + x] = Color.HSVToColor(Color.alpha(c), hsv);
            }
        }
        return out;
    }
}
