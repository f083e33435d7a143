/*
 * Stand-in for the renamed update-check library: the latest version the update JSON names.
 */
package unnamed;

public class UpdateInfo {
    public String versionName;
    public int versionCode;

    public UpdateInfo(String versionName, int versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
