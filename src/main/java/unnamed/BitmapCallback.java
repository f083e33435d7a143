package unnamed;

import android.graphics.Bitmap;

// Results of the ImageProcessor background jobs, all called on the main thread.
public interface BitmapCallback {
    void onStart();

    void onResult(Bitmap[] bitmaps);

    void onError(String error);
}
