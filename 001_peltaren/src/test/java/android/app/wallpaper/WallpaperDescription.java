package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 type, which the
 * Android 15 (SDK 35) runtime lacks, so WallpaperManager could not load under Robolectric.
 */
public final class WallpaperDescription {
}
