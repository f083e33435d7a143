/*
 * Stand-in for the app's renamed image-loading library: receives a request's result or failure on
 * the main thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ImageTarget<T> {
    // the request whose result this target waits for; ImageLoader drops results of any other
    Object currentRequest;

    public abstract void onResourceReady(T resource, ImageTransition<? super T> transition);

    public void onLoadFailed(Drawable errorDrawable) {
    }
}
