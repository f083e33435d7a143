/*
 * Gives the base splash WallpaperActivity as the screen to open after its delay.
 */
package com.tellalia.rainbowclockwidget;

// Splash before the wallpapers.
public class SplashWallpaperActivity extends SplashActivity {
    @Override
    public Class<?> getNextActivity() {
        return WallpaperActivity.class;
    }
}
