/*
 * Stand-in for the backdrop transformation used with the app's renamed image-loading library:
 * crops the bitmap around its centre to the screen's aspect ratio and dims it, so that it fills the
 * screen behind the wallpaper pages without competing with them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

public class PreviewTransform extends BitmapTransform {
    public float screenAspect;

    public PreviewTransform(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenAspect = (float) metrics.widthPixels / Math.max(1, metrics.heightPixels);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = h;
        if ((float) w / h > screenAspect) {
            cropW = Math.max(1, Math.round(h * screenAspect));
        } else {
            cropH = Math.max(1, Math.round(w / screenAspect));
        }
        Bitmap out = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH).copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawARGB(0x4D, 0, 0, 0);
        return out;
    }
}
