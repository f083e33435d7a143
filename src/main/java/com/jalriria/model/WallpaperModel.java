/*
 * One item of the thumbnail strip. The no-argument constructor is for parsed wallpapers, which
 * carry image URLs. The DialModel constructor wraps a dial, so dials can share the strip.
 */
package com.jalriria.model;

import java.io.Serializable;

// One wallpaper (thumbnail, preview, full and max size images), or a dial shown in the same strip.
public class WallpaperModel implements Serializable {
    public int id;
    public String thumbnailURL;
    public String prevURL;
    public String fullURL;
    public String maxURL;
    /**
     * A drawable resource for a thumbnail; 0 when none has been set.
     */
    public int thumbnailResId;
    /**
     * Non-null only for items built from a dial.
     */
    public DialModel dm;

    public WallpaperModel() {
    }

    /**
     * Copies just the dial's id and thumbnail, so prevURL, fullURL and maxURL stay null for dials.
     */
    public WallpaperModel(DialModel dm) {
        this.dm = dm;
        this.id = dm.id;
        this.thumbnailURL = dm.getThumbnailURL();
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getPrevURL() {
        return prevURL;
    }

    public String getFullURL() {
        return fullURL;
    }

    public String getMaxURL() {
        return maxURL;
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }

    public void setThumbnailResId(int thumbnailResId) {
        this.thumbnailResId = thumbnailResId;
    }
}
