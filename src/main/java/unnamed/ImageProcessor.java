package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.os.AsyncTask;

/*
 * Dial colour filters, size limit and second-hand rotation. The service calls the plain versions on its
 * render thread; the in-app preview calls the Bitmap[] versions, which run the same code in the
 * background and answer on the main thread, so the preview looks like the widget.
 */
public class ImageProcessor {
    // Luminance weights, the ones ColorMatrix.setSaturation uses.
    public static final float LUM_R = 0.213f;
    public static final float LUM_G = 0.715f;
    public static final float LUM_B = 0.072f;

    /* {hue -180..180, saturation -100..100, value -100..100, alpha 0..100 %} ->
       {hue rotation in degrees, saturation factor 0..2, value factor 0..2, alpha factor 0..1}. */
    public static float[] createFilter(int[] hsva) {
        return new float[]{hsva[0], 1 + hsva[1] / 100f, 1 + hsva[2] / 100f, hsva[3] / 100f};
    }

    /* Colorize colour {hue, saturation, value, each 0..255, alpha 0..100 %} ->
       {hue in degrees 0..360, saturation 0..1, value 0..1, alpha factor 0..1}. */
    public static float[] createInvertedFilter(int[] hsva) {
        return new float[]{hsva[0] * 360f / 255f, hsva[1] / 255f, hsva[2] / 255f, hsva[3] / 100f};
    }

    // Rotates the hue, scales saturation and value, and scales the alpha, as createFilter gives them.
    public static Bitmap applyFilter(Bitmap bitmap, float hue, float saturation, float value, float alpha) {
        double angle = Math.toRadians(hue);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        ColorMatrix matrix = new ColorMatrix(new float[]{
                LUM_R + cos * (1 - LUM_R) - sin * LUM_R, LUM_G - cos * LUM_G - sin * LUM_G, LUM_B - cos * LUM_B + sin * (1 - LUM_B), 0, 0,
                LUM_R - cos * LUM_R + sin * 0.143f, LUM_G + cos * (1 - LUM_G) + sin * 0.140f, LUM_B - cos * LUM_B - sin * 0.283f, 0, 0,
                LUM_R - cos * LUM_R - sin * (1 - LUM_R), LUM_G - cos * LUM_G + sin * LUM_G, LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
                0, 0, 0, 1, 0});
        ColorMatrix saturate = new ColorMatrix();
        saturate.setSaturation(saturation);
        matrix.postConcat(saturate);
        ColorMatrix scale = new ColorMatrix();
        scale.setScale(value, value, value, alpha);
        matrix.postConcat(scale);
        return applyMatrix(bitmap, matrix.getArray());
    }

    /* Colorize: every pixel takes the colour given by hue, saturation and value, scaled by the
       pixel's own luminance; the alpha is scaled as in applyFilter. */
    public static Bitmap applyInvertedFilter(Bitmap bitmap, float hue, float saturation, float value, float alpha) {
        int color = Color.HSVToColor(new float[]{hue % 360, saturation, value});
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        return applyMatrix(bitmap, new float[]{
                r * LUM_R, r * LUM_G, r * LUM_B, 0, 0,
                g * LUM_R, g * LUM_G, g * LUM_B, 0, 0,
                b * LUM_R, b * LUM_G, b * LUM_B, 0, 0,
                0, 0, 0, alpha, 0});
    }

    // A new bitmap: each pixel through the 4x5 colour matrix (as ColorMatrix lays it out).
    public static Bitmap applyMatrix(Bitmap bitmap, float[] m) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24;
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            pixels[i] = Color.argb(
                    clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
                    clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                    clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                    clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static int clamp(float value) {
        return value <= 0 ? 0 : value >= 255 ? 255 : Math.round(value);
    }

    // Scales the bitmap down, keeping its aspect, until width x height x 4 bytes fit in maxBytes.
    public static Bitmap limitSize(Bitmap bitmap, long maxBytes) {
        long bytes = (long) bitmap.getWidth() * bitmap.getHeight() * 4;
        if (bytes <= maxBytes) {
            return bitmap;
        }
        double factor = Math.sqrt((double) maxBytes / bytes);
        int width = Math.max(1, (int) (bitmap.getWidth() * factor));
        int height = Math.max(1, (int) (bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // A new bitmap of the same width and height, the source turned by degrees about its centre.
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.rotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    public static void applyFilter(Bitmap[] bitmaps, final float hue, final float saturation, final float value,
                                   final float alpha, BitmapCallback callback) {
        process(bitmaps, callback, new BitmapJob() {
            @Override
            public Bitmap apply(Bitmap bitmap) {
                return applyFilter(bitmap, hue, saturation, value, alpha);
            }
        });
    }

    public static void applyInvertedFilter(Bitmap[] bitmaps, final float hue, final float saturation,
                                           final float value, final float alpha, BitmapCallback callback) {
        process(bitmaps, callback, new BitmapJob() {
            @Override
            public Bitmap apply(Bitmap bitmap) {
                return applyInvertedFilter(bitmap, hue, saturation, value, alpha);
            }
        });
    }

    // New rotated bitmaps; the given ones stay as they are.
    public static void rotate(Bitmap[] bitmaps, final float degrees, BitmapCallback callback) {
        process(bitmaps, callback, new BitmapJob() {
            @Override
            public Bitmap apply(Bitmap bitmap) {
                return rotate(bitmap, degrees);
            }
        });
    }

    public interface BitmapJob {
        Bitmap apply(Bitmap bitmap);
    }

    // onStart at once, the job on each bitmap in the background, then onResult or onError on the main thread.
    public static void process(final Bitmap[] bitmaps, final BitmapCallback callback, final BitmapJob job) {
        new AsyncTask<Void, Void, Bitmap[]>() {
            public String error;

            @Override
            public void onPreExecute() {
                callback.onStart();
            }

            @Override
            public Bitmap[] doInBackground(Void... params) {
                try {
                    Bitmap[] results = new Bitmap[bitmaps.length];
                    for (int i = 0; i < bitmaps.length; i++) {
                        results[i] = job.apply(bitmaps[i]);
                    }
                    return results;
                } catch (Exception e) {
                    error = e.toString();
                    return null;
                }
            }

            @Override
            public void onPostExecute(Bitmap[] results) {
                if (results == null) {
                    callback.onError(error);
                } else {
                    callback.onResult(results);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
