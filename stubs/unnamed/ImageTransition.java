/*
 * Stand-in for the app's renamed image-loading library (a Glide-like API): the transition handed to
 * a target with its result. This replacement has no animations and always passes null.
 */
package unnamed;

public interface ImageTransition<R> {
}
