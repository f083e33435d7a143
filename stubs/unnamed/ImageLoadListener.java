/*
 * Stand-in for the app's renamed image-loading library: a listener called on the main thread
 * before the target; returning true keeps the result from the target.
 */
package unnamed;

public interface ImageLoadListener<T> {
    boolean onLoadFailed(ImageLoadException e, Object model, ImageTarget<T> target, boolean isFirstResource);

    boolean onResourceReady(T resource, Object model, ImageTarget<T> target, ImageDataSource dataSource, boolean isFirstResource);
}
