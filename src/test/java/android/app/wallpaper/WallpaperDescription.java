package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type in its method signatures,
 * and android-all 15 lacks it, so without this empty class WallpaperManager fails to load in tests.
 */
public final class WallpaperDescription {
}
