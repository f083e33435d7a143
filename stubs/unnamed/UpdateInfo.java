/*
 * Stand-in for the renamed update-check library: the latest version the update JSON names.
 */
package unnamed;

public class UpdateInfo {
    public String versionName;
    public int versionCode;
    public String url;

    public UpdateInfo(String versionName, int versionCode, String url) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.url = url;
    }

    public String getVersionName() {
        return versionName;
    }
}
