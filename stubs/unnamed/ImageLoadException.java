/*
 * Stand-in for the app's renamed image-loading library: why a load failed.
 */
package unnamed;

public class ImageLoadException extends Exception {
    public ImageLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
