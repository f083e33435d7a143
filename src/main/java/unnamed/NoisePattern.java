package unnamed;

import java.util.Random;

// Adds random light and dark grain to the image.
public class NoisePattern implements PixelShader {
    @Override
    public int[] apply(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        Random random = new Random();
        for (int i = 0; i < pixels.length; i++) {
            out[i] = PixelShader.shade(pixels[i], (random.nextFloat() - 0.5f) * 0.3f);
        }
        return out;
    }
}
