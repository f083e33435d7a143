/*
 * Stand-in for the engine of the app's renamed image-loading library. Downloads with OkHttp into a
 * disk cache (cacheDir/img), decodes with BitmapFactory (sampled down to about the screen size),
 * applies the request's transforms on a worker thread and delivers on the main looper. clear()
 * drops a target's pending result.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A process-wide singleton that runs each request on one of three daemon worker threads, where
 * fetch turns the model into a resource (a resource id, a URL file cached or downloaded, or a
 * local path) and applies the transforms; the result is then posted to the main thread, where
 * deliver compares the target's Load token so that late results for a cleared or replaced target
 * are ignored. A thumbnail shares its main request's Load and is dropped once the main result has
 * arrived. Downloads are cached under cacheDir/img, named by the SHA-1 of the URL, and no decoded
 * bitmap is kept in memory.
 */
public class ImageLoader {
    private static ImageLoader instance;

    public final OkHttpClient client = new OkHttpClient();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    public final Map<ImageView, ImageTarget<?>> viewTargets = new WeakHashMap<>();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    // Drops the result the target still waits for.
    public void clear(ImageTarget<?> target) {
        if (target != null) {
            target.currentRequest = null;
        }
    }

    @SuppressWarnings("unchecked")
    <T> ImageTarget<T> load(ImageRequest<T> request, ImageView view) {
        ImageTarget<T> target = (ImageTarget<T>) (ImageTarget<?>) new ViewTarget(view);
        clear(viewTargets.put(view, target));
        load(request, target);
        return target;
    }

    <T> void load(ImageRequest<T> request, ImageTarget<T> target) {
        Load load = new Load();
        target.currentRequest = load;
        if (request.thumbnailRequest != null) {
            run(request.thumbnailRequest, target, load, true);
        }
        run(request, target, load, false);
    }

    private <T> void run(final ImageRequest<T> request, final ImageTarget<T> target, final Load load, final boolean thumbnail) {
        executor.execute(() -> {
            ImageDataSource[] source = {ImageDataSource.LOCAL};
            T result = null;
            ImageLoadException error = null;
            try {
                result = fetch(request, source);
            } catch (Exception | OutOfMemoryError e) {
                error = new ImageLoadException("Cannot load " + request.model + ": " + e, e);
            }
            final T res = result;
            final ImageLoadException err = error;
            mainHandler.post(() -> deliver(request, target, load, thumbnail, res, err, source[0]));
        });
    }

    private <T> void deliver(ImageRequest<T> request, ImageTarget<T> target, Load load, boolean thumbnail,
                             T result, ImageLoadException error, ImageDataSource source) {
        // A thumbnail that arrives after the main result is ignored, and a failed thumbnail never
        // reaches the target's onLoadFailed.
        if (target.currentRequest != load || (thumbnail && load.mainDone)) {
            return;
        }
        boolean first = thumbnail || !load.thumbnailShown;
        if (!thumbnail) {
            load.mainDone = true;
        }
        boolean handled = false;
        if (error == null) {
            for (ImageLoadListener<T> listener : request.listeners) {
                handled |= listener.onResourceReady(result, request.model, target, source, first);
            }
            if (!handled) {
                load.thumbnailShown |= thumbnail;
                target.onResourceReady(result, null);
            }
        } else {
            for (ImageLoadListener<T> listener : request.listeners) {
                handled |= listener.onLoadFailed(error, request.model, target, first);
            }
            if (!handled && !thumbnail) {
                target.onLoadFailed(null);
            }
        }
    }

    private <T> T fetch(ImageRequest<T> request, ImageDataSource[] source) throws Exception {
        Context context = request.context;
        Resources res = context.getResources();
        Bitmap bitmap;
        if (request.model instanceof Integer) {
            int resId = (Integer) request.model;
            if (request.resultType == Drawable.class && request.transforms.length == 0) {
                return request.resultType.cast(res.getDrawable(resId, null));
            }
            bitmap = BitmapFactory.decodeResource(res, resId);
        } else {
            String path = (String) request.model;
            if (path == null) {
                throw new IOException("no image address");
            }
            File file;
            if (path.startsWith("http://") || path.startsWith("https://")) {
                file = new File(new File(context.getCacheDir(), "img"), sha1(path));
                if (file.exists()) {
                    source[0] = ImageDataSource.DATA_DISK_CACHE;
                } else {
                    download(path, file);
                    source[0] = ImageDataSource.REMOTE;
                }
            } else {
                file = new File(path);
            }
            if (request.resultType == File.class) {
                return request.resultType.cast(file);
            }
            bitmap = decode(file, res.getDisplayMetrics());
        }
        if (bitmap == null) {
            throw new IOException("cannot decode image");
        }
        for (BitmapTransform transform : request.transforms) {
            bitmap = transform.transform(bitmap);
        }
        if (request.resultType == Bitmap.class) {
            return request.resultType.cast(bitmap);
        }
        return request.resultType.cast(new BitmapDrawable(res, bitmap));
    }

    private void download(String url, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File part = File.createTempFile("img", ".part", file.getParentFile());
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                part.delete();
                throw new IOException("cannot store " + url);
            }
        }
    }

    // Reads through streams it closes itself: BitmapFactory.decodeFile's own close fails on the JVM host (JDK 17).
    private static Bitmap decode(File file, DisplayMetrics metrics) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int largest = Math.max(options.outWidth, options.outHeight);
        int limit = Math.max(metrics.widthPixels, metrics.heightPixels);
        options.inSampleSize = 1;
        // Example: a 4000-pixel image on a screen whose longer side is 1080 gets sample size 2,
        // since 4000/2 = 2000 ≥ 1080 but 4000/4 = 1000 < 1080, so it decodes to 2000 pixels.
        while (limit > 0 && largest / (options.inSampleSize * 2) >= limit) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static String sha1(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
        return String.format("%040x", new BigInteger(1, digest));
    }

    // One start of a request on a target.
    static class Load {
        boolean mainDone;
        boolean thumbnailShown;
    }

    // Shows the result in an ImageView.
    static class ViewTarget extends ImageTarget<Object> {
        final ImageView view;

        ViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void onResourceReady(Object resource, ImageTransition<? super Object> transition) {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
            }
        }
    }
}
