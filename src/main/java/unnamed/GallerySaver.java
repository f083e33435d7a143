/*
 * Inserts a MediaStore row, then copies the file's bytes into it through the resolver. On API 29
 * and later the row goes to Pictures/RainbowClock through RELATIVE_PATH and stays pending until
 * the copy ends. Older versions create the folder and give the full path in DATA. Any exception
 * deletes the inserted row.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

// Adds an image file to the device's gallery (Pictures/RainbowClock).
public class GallerySaver {

    // The new image's Uri, or null on failure. Up to API 28 it needs WRITE_EXTERNAL_STORAGE.
    public static Uri saveImage(ContentResolver resolver, File image, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // The type comes from the extension alone: ".png" in any case means PNG, and every other
        // name is treated as JPEG.
        values.put(MediaStore.Images.Media.MIME_TYPE, fileName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/RainbowClock");
            // While pending, the entry is hidden from other apps as the bytes are written; the
            // flag is cleared after the copy.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "RainbowClock");
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, fileName).getAbsolutePath());
        }
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(image); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[16384];
                int n;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            }
            return uri;
        } catch (Exception e) {
            // Removing the row keeps the gallery free of an empty or partial entry after a failed
            // copy.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }
}
