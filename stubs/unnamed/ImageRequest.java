/*
 * Stand-in for the app's renamed image-loading library (a Glide-like request builder). A request
 * loads one model, an http(s) URL, an absolute file path or a drawable resource id, as a Drawable,
 * a Bitmap or a File (the downloaded file itself), applies its transforms in order and delivers the
 * result to a target on the main thread. ImageLoader does the work.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageRequest<T> {
    public final Context context;
    public final Object model;
    public final Class<T> resultType;
    public ImageRequest<T> thumbnailRequest;
    public final List<ImageLoadListener<T>> listeners = new ArrayList<>();
    public BitmapTransform[] transforms = new BitmapTransform[0];

    public ImageRequest(Context context, Object model, Class<T> resultType) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.model = model;
        this.resultType = resultType;
    }

    // A smaller image shown on the target until this request's own result arrives.
    public ImageRequest<T> thumbnail(ImageRequest<T> thumbnailRequest) {
        this.thumbnailRequest = thumbnailRequest;
        return this;
    }

    public ImageRequest<T> addListener(ImageLoadListener<T> listener) {
        listeners.add(listener);
        return this;
    }

    public ImageRequest<T> transform(BitmapTransform... transforms) {
        this.transforms = transforms;
        return this;
    }

    // Loads into the view; a newer request into the same view replaces this one.
    public ImageTarget<T> into(ImageView view) {
        return ImageLoader.getInstance().load(this, view);
    }

    public <Y extends ImageTarget<T>> Y into(Y target) {
        ImageLoader.getInstance().load(this, target);
        return target;
    }
}
