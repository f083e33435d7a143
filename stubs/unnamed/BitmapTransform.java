/*
 * Stand-in for the app's renamed image-loading library: a bitmap transformation applied after
 * decoding, in the order given to ImageRequest.transform.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapTransform {
    public abstract Bitmap transform(Bitmap source);
}
