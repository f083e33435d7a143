package android.app.wallpaper;

/*
 * Test-only: Robolectric's WallpaperManager shadow names this class, which the android-all jar for
 * SDK 35 lacks, so WallpaperManager fails to load without it. Empty on purpose.
 */
public final class WallpaperDescription {
}
