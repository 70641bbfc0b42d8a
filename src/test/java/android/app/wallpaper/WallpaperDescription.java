// Stand-in for android.app.wallpaper.WallpaperDescription (Android 16): Robolectric 4.18.1's wallpaper shadow names it,
// android-all 35 lacks it, so without it any WallpaperManager call (Context.getWallpaperDesiredMinimumWidth) fails.
package android.app.wallpaper;

public final class WallpaperDescription {
}
