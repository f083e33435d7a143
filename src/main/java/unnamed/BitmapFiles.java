package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tellalia.rainbowclockwidget.SWApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * Image files the app keeps: copies to share (cacheDir/shared, the folder the FileProvider serves)
 * and the downloaded dials, one file per dial index and widget size (filesDir/dials), which the
 * widget draws.
 */
public class BitmapFiles {

    // Copies a downloaded image for sharing under the given name (".jpg" added when it has no extension); null on failure.
    public static File prepareShareFile(File source, String name) {
        File dir = new File(SWApplication.appContext.getCacheDir(), "shared");
        File file = new File(dir, name.contains(".") ? name : name + ".jpg");
        dir.mkdirs();
        return copy(source, file) ? file : null;
    }

    // Deletes the shared copies.
    public static void cleanUp() {
        File[] files = new File(SWApplication.appContext.getCacheDir(), "shared").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static boolean dialFileExists(int dialIndex, String sizeName) {
        return dialFile(dialIndex, sizeName).exists();
    }

    // Stores a downloaded dial image; null on failure.
    public static File saveDialFile(File downloaded, int dialIndex, String sizeName) {
        File file = dialFile(dialIndex, sizeName);
        file.getParentFile().mkdirs();
        return copy(downloaded, file) ? file : null;
    }

    // The stored dial image, or null when there is none.
    public static Bitmap loadSavedBitmap(int dialIndex, String sizeName) {
        File file = dialFile(dialIndex, sizeName);
        // decoded from a stream that this method opens and closes
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static File dialFile(int dialIndex, String sizeName) {
        return new File(new File(SWApplication.appContext.getFilesDir(), "dials"), "dial_" + dialIndex + "_" + sizeName + ".png");
    }

    public static boolean copy(File source, File target) {
        File part = new File(target.getPath() + ".part");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            part.delete();
            return false;
        }
        return part.renameTo(target);
    }
}
