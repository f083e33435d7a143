/*
 * Stand-in for the app's renamed image-loading library: where a loaded image came from.
 */
package unnamed;

public enum ImageDataSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE
}
