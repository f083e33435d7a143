package com.jalriria.model;

// Body of the remote config request: the app and the screen density (dpi).
public class ConfigPostParams {
    public String packagename;
    public int dpi;

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }
}
