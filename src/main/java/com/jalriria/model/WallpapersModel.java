/*
 * Holds the list from the wallpapers request. The list starts empty, so a freshly built object
 * returns an empty list and not null.
 */
package com.jalriria.model;

import java.util.ArrayList;

// Answer of the wallpapers request.
public class WallpapersModel {
    public ArrayList<WallpaperModel> wallpapers = new ArrayList<>();

    public ArrayList<WallpaperModel> getWallpapers() {
        return wallpapers;
    }
}
