package com.jalriria.model;

// Body of the wallpapers and dials requests: the app, a tag (wallpapers only) and the screen size in px.
public class PostParams {
    public String packagename;
    public String tag;
    public int w;
    public int h;

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }
}
