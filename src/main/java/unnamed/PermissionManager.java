/*
 * Checks and requests the storage permissions through one shared instance. requestPermission
 * answers at once when every permission is already held. Otherwise it stores the callback and
 * starts the system request. handleResult later checks again and answers that stored callback
 * once. Only one callback is kept, so a second request made before the result arrives replaces the
 * first.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/*
 * Asks for the storage permission: READ_EXTERNAL_STORAGE (reading the system wallpaper) and, up to
 * API 28, WRITE_EXTERNAL_STORAGE (saving to the gallery). The activity passes its
 * onRequestPermissionsResult to handleResult, which checks again and answers the callback.
 */
public class PermissionManager {
    /**
     * Request code that handleResult matches; results carrying any other code are ignored.
     */
    public static final int REQUEST_STORAGE = 7001;
    private static final PermissionManager instance = new PermissionManager();

    public PermissionCallback pendingCallback;

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * Builds the array anew on each call: two entries on API 28 (P) and below, only
     * READ_EXTERNAL_STORAGE above it.
     */
    public static String[] storagePermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * Returns false as soon as any listed permission is not granted, so on API 28 holding only
     * READ still counts as missing.
     */
    public static boolean hasStoragePermission(Context context) {
        for (String permission : storagePermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(Activity activity, PermissionCallback callback) {
        if (hasStoragePermission(activity)) {
            callback.onGranted();
            return;
        }
        // Stored before the request starts, so handleResult can find it when the activity forwards
        // the result.
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, storagePermissions(), REQUEST_STORAGE);
    }

    public void handleResult(int requestCode, Activity activity) {
        if (requestCode != REQUEST_STORAGE || pendingCallback == null) {
            return;
        }
        // Cleared before the callback runs, so a repeated result for the same request does
        // nothing.
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        // Decides from the current grant state, since handleResult is not given the result arrays.
        if (hasStoragePermission(activity)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
