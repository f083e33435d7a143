package unnamed;

import android.graphics.Bitmap;

// Reads a bitmap's ARGB pixels, row by row.
public class PixelReader {
    public static int[] readPixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }
}
