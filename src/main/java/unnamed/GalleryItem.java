package unnamed;

import java.io.File;

// An image of a local gallery: its thumbnail file, and the full file once downloaded.
public class GalleryItem {
    public File file;
    public File thumbnailFile;

    public boolean isDownloaded() {
        return file != null && file.exists();
    }

    public File getFile() {
        return file;
    }

    public File getThumbnailFile() {
        return thumbnailFile;
    }
}
