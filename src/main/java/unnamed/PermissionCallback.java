package unnamed;

// The answer to a permission request (PermissionManager).
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
