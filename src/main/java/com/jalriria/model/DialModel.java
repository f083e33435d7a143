package com.jalriria.model;

import java.io.Serializable;

// One extra clock dial from the server: a thumbnail and one image per widget size.
public class DialModel implements Serializable {
    public int id;
    public String thumbnailURL;
    public String path1x1URL;
    public String path2x2URL;
    public String path3x3URL;
    public String path4x4URL;

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getPath1x1URL() {
        return path1x1URL;
    }

    public String getPath2x2URL() {
        return path2x2URL;
    }

    public String getPath3x3URL() {
        return path3x3URL;
    }

    public String getPath4x4URL() {
        return path4x4URL;
    }
}
