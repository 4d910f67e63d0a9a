package android.app.wallpaper;

/**
 * Stand-in for a class that android-all 15 lacks and Robolectric's wallpaper shadow names:
 * without it WallpaperManager.getInstance throws NoClassDefFoundError.
 */
public final class WallpaperDescription {
}
